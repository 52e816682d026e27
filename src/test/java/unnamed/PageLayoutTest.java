/*
 * Lays out PageTemplate rows on a 100 by 100 page with PageLayout and checks the keys of the rows
 * on each page. The TableContext repeats key "L" n times and shows every other key once, so page
 * breaks depend only on row heights, page size and template width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import org.junit.jupiter.api.Test;

class PageLayoutTest {
	private static final Dimension PAGE = new Dimension(100, 100);

	private static TableRow row(RowKind kind, String key, int height, TableRow... columns) {
		// Width 0 and no repetition; only the kind, key, height and columns matter to these tests.
		return new TableRow(kind, key, height, 0, columns, false);
	}

	// "L" has n data rows, every other key one
	private static PageLayout layout(int width, boolean scale, int n, TableRow... rows) {
		final int count = n;
		TableContext data = new TableContext() {
			public int getRowCount(String key) {
				return "L".equals(key) ? count : 1;
			}

			public int getGroupCount(String key) {
				return 1;
			}

			public boolean hasValue(String key) {
				return true;
			}
		};
		// The template has one column, "A".
		return new PageLayout(new PageTemplate(width, rows, new String[] { "A" }), data, PAGE, 1, false, scale);
	}

	private static PageLayout headed(int width, int h, boolean scale) {
		// Twenty lines, a table header, a page footer and a header meant for every page but the
		// first, all of height h.
		return layout(width, scale, 20, row(RowKind.NotFirstPageHeader, "H", h), row(RowKind.TableHeader, "T", h),
				row(RowKind.TableLine, "L", h), row(RowKind.PageFooter, "F", h));
	}

	private static String keys(PageLayout layout, int idx) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (TableRow r : layout.getPage(idx).getRows())
			sb.append(r.getKey());
		return sb.toString();
	}

	private static void assertTwentyRowPages(PageLayout layout) throws Exception {
		// With height 10: page 0 holds T, 8 lines and F (100); later pages add H, leaving room for
		// 7 lines; 8 + 7 + 5 = 20 lines over 3 pages.
		assertEquals(3, layout.getPageCount());
		assertEquals("TLLLLLLLLF", keys(layout, 0));
		assertEquals("HTLLLLLLLF", keys(layout, 1));
		assertEquals("HTLLLLLF", keys(layout, 2));
	}

	@Test
	void splitsRowsOverPagesWithHeadersAndFooters() throws Exception {
		assertTwentyRowPages(headed(100, 10, false));
	}

	@Test
	void scalingToHalfWidthHalvesHeights() throws Exception {
		// A template 200 wide scaled onto the 100 page halves the heights from 20 to 10, so the
		// pages match the unscaled case.
		assertTwentyRowPages(headed(200, 20, true));
	}

	@Test
	void dropsRowTallerThanFreshPage() throws Exception {
		PageLayout layout = layout(100, false, 2, row(RowKind.TableHeader, "T", 10),
				row(RowKind.TableLine, "B", 150), row(RowKind.TableLine, "L", 10), row(RowKind.PageFooter, "F", 10));
		// B, 150 high, cannot fit even on a fresh page and appears on no page; its page holds only
		// T and F.
		assertEquals(2, layout.getPageCount());
		assertEquals("TF", keys(layout, 0));
		assertEquals("TLLF", keys(layout, 1));
	}

	@Test
	void tableHeaderThatBreaksThePageStandsOnceOnTheNewPage() throws Exception {
		// B takes 85 of 100, so T (10) plus F (10) cannot follow it; T moves to the next page and
		// is not repeated there.
		PageLayout layout = layout(100, false, 2, row(RowKind.TableLine, "B", 85), row(RowKind.TableHeader, "T", 10),
				row(RowKind.TableLine, "L", 10), row(RowKind.PageFooter, "F", 10));
		assertEquals("BF", keys(layout, 0));
		assertEquals("TLLF", keys(layout, 1));
	}

	@Test
	void wideRowAddsSubPages() throws Exception {
		// The two columns need 60 + 50 = 110, more than the page's 100 width.
		TableRow wide = row(RowKind.TableLine, "L", 10, new TableRow(RowKind.TableLine, "c1", 10, 60, new TableRow[0], false),
				new TableRow(RowKind.TableLine, "c2", 10, 50, new TableRow[0], false));
		PageLayout layout = layout(100, false, 20, row(RowKind.TableHeader, "T", 10), wide,
				row(RowKind.PageFooter, "F", 10));
		// 3 pages (8, 8 and 4 lines), each with one sub-page for the wrapped columns
		assertEquals(6, layout.getPageCount());
		// Sub-pages follow their page, so index 1 is the sub-page of the first 8 lines.
		assertEquals("TLLLLLLLLF", keys(layout, 1));
		assertEquals("TLLLLF", keys(layout, 5));
	}
}

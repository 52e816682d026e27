package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * A printed page of a table: the rows placed on it, with their repeat indexes. Its sub-pages get
 * the same rows and print their wrapped columns.
 */
class Page {
	final Dimension size;
	final int number;
	final String layoutId;
	private final PageLayout layout;
	private final boolean fillEmpty;
	private final List<Page> subPages = new ArrayList<Page>();
	private final List<TableRow> rows = new ArrayList<TableRow>();
	private final List<Integer> repeatIndexes = new ArrayList<Integer>();
	// scaled height of the rows placed so far
	private int usedHeight = 0;

	Page(Dimension size, PageLayout layout, TableContext data, int number, int sub, String layoutId,
			boolean fillEmpty) {
		this.size = size;
		this.layout = layout;
		this.number = number;
		this.layoutId = layoutId;
		this.fillEmpty = fillEmpty;
	}

	void addSubPage(Page page) {
		subPages.add(page);
	}

	boolean hasRoom(int lines) {
		return usedHeight + lines <= size.height;
	}

	void addRow(TableRow row, int repeatIndex, TableContext data) {
		rows.add(row);
		repeatIndexes.add(Integer.valueOf(repeatIndex));
		usedHeight += layout.scale(row.getHeight());
		for (Page p : subPages) {
			p.addRow(row, repeatIndex, data);
		}
	}

	List<TableRow> getRows() {
		return rows;
	}
}

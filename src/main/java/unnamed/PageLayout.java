package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.LinkedList;

/**
 * <p>
 * Na podstawie szablonu wydruku wypełnia i grupuje wiersze tabeli danych w
 * strony wydruku
 */
final class PageLayout {
	// pełna lista stronic tabeli
	private final LinkedList pages = new LinkedList();
	// liczba stronic tworzonych razem dla jednej strony
	private final int rowsPerPage;
	private final Length scale;
	private final boolean fillEmpty;
	/**
	 * Number of the last page created for the last layout.
	 */
	private int currentPage = 0;
	// Wiersz nagłówka powielany na kolejnych stronach tabeli
	private TableRow repeatedHeader = null;
	// stopka pojawiajaca sie jako ostatnia na każdej stronie tabeli
	private TableRow pageFooter = null;
	// wiersz nagłówka tabeli
	private TableRow tableHeader = null;

	/**
	 * <p>
	 * Tworzy strony dla wszystkich ukladow szablonu.
	 * </p>
	 * 
	 * @param template
	 *            szablon z parametrami stronic tabeli
	 * @param data
	 *            dane tabeli
	 * @param pageSize
	 *            wymiary strony
	 * @param layoutSize
	 *            liczba powtorzen wszystkich ukladow
	 * @param fillEmpty
	 *            przekazywane do tworzonych stronic
	 * @param scale
	 *            czy przeskalowac szablon do szerokosci strony
	 */
	PageLayout(PageTemplate template, TableContext data, Dimension pageSize, int layoutSize, boolean fillEmpty,
			boolean scale) {
		Length pw = Units.of(pageSize.width);
		Length template_w = Units.of(template.getWidth());
		// scale must be set before countRowsPerPage, which calls scale(). With scaling off,
		// lengths pass through unchanged.
		this.scale = scale ? pw.divide(template_w, 4) : Units.ONE;
		this.fillEmpty = fillEmpty;
		this.rowsPerPage = countRowsPerPage(template, data, pageSize);
		// zapamiętuję nagłowek powtarzany na każdej stronicy
		// zapamiętuję stopkę powtarzaną na każdej stronicy
		for (TableRow z : template.getRows()) {
			if (z.getKind() == RowKind.NotFirstPageHeader) {
				repeatedHeader = z;
			} else if (z.getKind() == RowKind.PageFooter) {
				pageFooter = z;
			}
		}
		// Every layout is laid out layoutSize times, each run starting again at page number 1.
		for (int reps = 0; reps < layoutSize; reps++) {
			// utworz strony dla kazdego ukladu szablonu
			for (int template_idx = 0; template_idx < template.getLayouts().length; template_idx++) {
				Page currentPage = createPage(pageSize, data, 1, template.getLayouts()[template_idx], this.fillEmpty, rowsPerPage);
				for (TableRow z : template.getRows()) {
					// naglowek kolejnych stron i stopka strony dodawane sa osobno
					if (z.getKind() == RowKind.NotFirstPageHeader)
						continue;
					if (z.getKind() == RowKind.PageFooter)
						continue;
					// Remembered so page breaks repeat it. A TableFooter clears it, so later
					// breaks stop repeating the header.
					if (z.getKind() == RowKind.TableHeader) {
						tableHeader = z;
					}
					if (z.getKind() == RowKind.TableFooter) {
						tableHeader = null;
					}
					int repeats = 0;
					// Table lines repeat once per data row. Other kinds appear once, or not at all
					// when their key has no rows.
					if (z.getKind() == RowKind.TableLine)
						repeats = data.getRowCount(z.getKey());
					else
						repeats = (data.getRowCount(z.getKey()) == 0 ? 0 : 1);
					for (int sub = 0; sub < repeats; sub++) {
						currentPage = placeRow(currentPage, z, sub, data);
					}
				}
				// na koniec stopka takze na ostatnia stronice
				addPageFooter(currentPage, data);
				this.currentPage = currentPage.number;
			}
		}
	}

	/**
	 * <p>
	 * Tworzy stronicę kolumny tabeli i wszystkie subkolumny (i stronice dla
	 * nich)
	 * </p>
	 * 
	 * @param pageSize
	 *            wymiary stronicy
	 * @param data
	 *            dane tabeli
	 * @param pageIndex
	 *            numer stronicy
	 * @param layoutId
	 *            id templejta układu strony
	 * 
	 * @return Page - stronica utworzona
	 */
	private Page createPage(Dimension pageSize, TableContext data, int pageIndex, String layoutId, boolean fillEmpty,
			int rowsPerPage) {
		// tworzę pierwsza stronicę kolumny
		Page newPage = new Page(pageSize, this, data, pageIndex, 0, layoutId, fillEmpty);
		pages.add(newPage);
		int sub = 0;
		// tworze dalsze subkolumny dla tej kolumny tabeli
		for (int i = 0; i < (rowsPerPage - 1); i++) {
			sub++;
			Page p = new Page(pageSize, this, data, pageIndex, sub, layoutId, fillEmpty);
			newPage.addSubPage(p);
			pages.add(p);
		}
		return newPage;
	}

	/**
	 * <p>
	 * Wklada wiersz na aktualna stronice tabeli. Jezeli wiersz razem ze stopka
	 * sie nie miesci, zamyka stronice stopka, tworzy nastepna stronice z
	 * naglowkami i umieszcza na niej wiersz, o ile sie zmiesci.
	 * </p>
	 * 
	 * @param page
	 *            stronica wiersza
	 * @param z
	 *            szablon wiersza
	 * @param sub
	 *            numer powtorzenia wiersza
	 * @param data
	 *            dane tabeli
	 * @return stronica, na ktorej wiersz mial zostac umieszczony
	 */
	private Page placeRow(Page page, TableRow z, int sub, TableContext data) {
		Page currentPage = page;
		// przeskalowana wysokosc wiersza
		int lines = scale(z.getHeight());
		// czy na bierzącej stronice tabeli jest miejsce na ten wiersz
		if (!currentPage
				.hasRoom(lines + (pageFooter == null ? 0 : scale(pageFooter.getHeight()))))
		{
			addPageFooter(currentPage, data);
			// stworząc nową stronę tabeli i umieść na niej wiersz
			currentPage = createPage(currentPage.size, data,
					currentPage.number + 1, currentPage.layoutId, fillEmpty, rowsPerPage);
			// Headers go first on the new page: the repeated header, then the table header,
			// unless the row being placed is the table header itself.
			addRepeatedHeader(currentPage, data);
			if (z != tableHeader)
				addTableHeader(currentPage, data);
			// A row too tall even for a fresh page is dropped, and the new page is returned
			// without it.
			if (!currentPage.hasRoom(lines))
				return currentPage;
		}
		currentPage.addRow(z,sub,data);
		return currentPage;
	}

	private void addRepeatedHeader(Page page, TableContext data) {
		if (repeatedHeader != null)
			page.addRow(repeatedHeader, 0, data);
	}

	private void addTableHeader(Page page, TableContext data) {
		if (tableHeader != null)
			page.addRow(tableHeader, 0, data);
	}

	private void addPageFooter(Page page, TableContext data) {
		if (pageFooter != null)
			page.addRow(pageFooter, 0, data);
	}

	/**
	 * Returns the largest number of lines any template row wraps into when its columns exceed the
	 * page width, at least 1.
	 */
	private int countRowsPerPage(PageTemplate template, TableContext data, Dimension pageSize) {
		int rv = 1;
		for (TableRow z : template.getRows()) {
			int rows = 1;
			int width = 0;
			TableRow potentialRow = null;
			// A negative width is taken as a full page, so the first visible column already wraps.
			width = scale(z.getWidth()) < 0 ? pageSize.width : scale(z.getWidth());
			if (z.getColumns().length > 0) {
				int repeats = data.getGroupCount(z.getKey());
				for (int sub = 0; sub < repeats; sub++) {
					// dla każdej kolumny
					for (TableRow v : z.getColumns()) {
						// The repeated column adds no width here. It is remembered to start each
						// wrapped line.
						if (v.isRepeated())
							potentialRow = v;
						else if (data.hasValue(v.getKey())) {
							// The comparison is strict, so a column ending exactly at the page
							// edge wraps.
							if (width + scale(v.getWidth()) < pageSize.width) {
								// dodaj szerokosc kolumny do wiersza
								width += scale(v.getWidth());
								// jeśli nie przekroczono szerokosc to szukaj
								// nastepnej kolumny
								continue;
							}
							// kolumna sie nie miesci - nowy wiersz zaczyna sie
							// od kolumny powtarzanej
							rows++;
							// Page 100, repeated column 20, columns 60 and 50: 60 fits, 110 does
							// not, so rows becomes 2 and width 20+50=70.
							width = (potentialRow == null ? 0 : scale(potentialRow
									.getWidth()));
							width += scale(v.getWidth());
						}
					}
				}
			}

			rv = (rows > rv ? rows : rv);
		}
		return rv;
	}

	/**
	 * <p>
	 * Skaluje dlugosc podana w szablonie.
	 * </p>
	 * 
	 * @param length
	 * 
	 * @return przeskalowana dlugosc
	 */
	int scale(int length) {
		return Units.of(length).multiply(scale).intValue();
	}

	/**
	 * <p>
	 * Przekształcenie punktu podanego w szablonie na punkt na stronicy wydruku
	 * wynikający ze skali
	 * </p>
	 * 
	 * @return przeskalowany punkt
	 */
	Point scalePoint(Point p) {
		return new Point(scale(p.x), scale(p.y));
	}

	Dimension scaleDimension(Dimension d) {
		return new Dimension(scale(d.width), scale(d.height));
	}

	int getPageCount() {
		return pages.size();
	}

	int getCurrentPage() {
		return currentPage;
	}

	Page getPage(int idx) throws NoSuchFieldException {
		// A negative idx is not caught here and throws from LinkedList.get.
		if (pages.size() <= idx)
			throw new NoSuchFieldException("Brak strony o podanym numerze"); //$NON-NLS-1$
		return (Page) pages.get(idx);
	}
}

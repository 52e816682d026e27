package unnamed;

/**
 * A print template: its width, its rows and the ids of its page layouts.
 */
class PageTemplate {
	private final int width;
	private final TableRow[] rows;
	private final String[] layouts;

	PageTemplate(int width, TableRow[] rows, String[] layouts) {
		this.width = width;
		this.rows = rows;
		this.layouts = layouts;
	}

	int getWidth() {
		return width;
	}

	TableRow[] getRows() {
		return rows;
	}

	String[] getLayouts() {
		return layouts;
	}
}

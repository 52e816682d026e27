package unnamed;

/**
 * A print template row: the data key it shows, its size and its columns (rows themselves).
 */
class TableRow {
	private final RowKind kind;
	private final String key;
	private final int height;
	private final int width;
	private final TableRow[] columns;
	private final boolean repeated;

	TableRow(RowKind kind, String key, int height, int width, TableRow[] columns, boolean repeated) {
		this.kind = kind;
		this.key = key;
		this.height = height;
		this.width = width;
		this.columns = columns;
		this.repeated = repeated;
	}

	RowKind getKind() {
		return kind;
	}

	String getKey() {
		return key;
	}

	int getHeight() {
		return height;
	}

	int getWidth() {
		return width;
	}

	TableRow[] getColumns() {
		return columns;
	}

	boolean isRepeated() {
		return repeated;
	}
}

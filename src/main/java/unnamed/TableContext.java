package unnamed;

/**
 * The table data a print is laid out for.
 */
interface TableContext {
	int getRowCount(String key);

	int getGroupCount(String key);

	boolean hasValue(String key);
}

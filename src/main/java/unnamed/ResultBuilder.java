package unnamed;

import java.util.Iterator;

/**
 * Builds result rows out of other rows.
 */
public class ResultBuilder {

	/**
	 * A new row with the fields of row and then those of extra; a field of extra replaces the
	 * row's field of the same name.
	 */
	public static DataRow merge(DataRow row, DataMap extra) {
		DataMap rv = new DataMap();
		putAll(rv, row);
		putAll(rv, extra);
		return rv;
	}

	/**
	 * The row itself when it is a DataMap, so that changes made through the map show in the row;
	 * otherwise a copy.
	 */
	public static DataMap toMap(DataRow row) {
		if (row instanceof DataMap) return (DataMap) row;
		DataMap rv = new DataMap();
		putAll(rv, row);
		return rv;
	}

	private static void putAll(DataMap target, DataRow row) {
		Iterator it = row.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			target.put(key, row.getValue(key));
		}
	}
}

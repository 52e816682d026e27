package unnamed;

import java.util.ArrayList;

/**
 * The rows that a query read, walked with next() and current(). The rows are read before the
 * cursor is made, so it outlives the statement and the connection.
 */
public class RowCursor {

	private final ArrayList rows;
	private int position = -1;

	RowCursor(ArrayList rows) {
		this.rows = rows;
	}

	public boolean next() {
		if (position + 1 >= rows.size()) return false;
		position++;
		return true;
	}

	public DataRow current() {
		return (DataRow) rows.get(position);
	}

	public void close() {
		rows.clear();
		position = -1;
	}
}

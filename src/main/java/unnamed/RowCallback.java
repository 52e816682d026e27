package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps the current row of a ResultSet to a DataRow.
 */
public interface RowCallback {
	public DataRow map(ResultSet rs) throws SQLException;
}

package unnamed;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Puts every column of the row under its label.
 */
public class RowMapper implements RowCallback {

	@Override
	public DataRow map(ResultSet rs) throws SQLException {
		DataMap row = new DataMap();
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			row.put(md.getColumnLabel(i), rs.getObject(i));
		}
		return row;
	}
}

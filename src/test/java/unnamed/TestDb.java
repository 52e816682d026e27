package unnamed;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Test helper: in-memory H2 databases in MSSQLServer mode with the library's schema.
 */
class TestDb {

	private static int counter = 0;

	/** A new, empty database of its own. */
	static synchronized String newName() {
		return "test" + (++counter);
	}

	/** A connection to the named database; it lives on after the connection is closed. */
	static DbConnection open(String name) throws SQLException {
		return new DbConnection(DriverManager.getConnection("jdbc:h2:mem:" + name
				+ ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'", "sa", ""));
	}

	/** Runs SQL with positional ? parameters, bound from values in order. */
	static int exec(DbConnection conn, String sql, Object... values) {
		return QueryHelper.execute(conn, sql, params(values), "", false);
	}

	/** The rows of a query, with positional ? parameters. */
	static ArrayList rows(DbConnection conn, String sql, Object... values) {
		RowCursor rc = QueryHelper.query(conn, sql, params(values), null, false);
		ArrayList rv = new ArrayList();
		while (rc.next()) {
			rv.add(rc.current());
		}
		return rv;
	}

	private static ArrayList params(Object[] values) {
		ArrayList params = QueryHelper.newParams();
		for (int i = 0; i < values.length; i++) {
			params.add(QueryHelper.param(i + 1, values[i]));
		}
		return params;
	}
}

package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Runs SQL with positional "?" parameters, each bound at the index it was made with. An
 * SQLException becomes a DataAccessException. The connection is closed afterwards when closeConn
 * is set.
 */
public class QueryHelper {

	public static ArrayList newParams() {
		return new ArrayList();
	}

	public static ArrayList newParameterList() {
		return newParams();
	}

	public static Object param(int index, Object value) {
		return new QueryParameter(null, index, value);
	}

	public static Object parameter(int index, Object value) {
		return param(index, value);
	}

	public static RowCallback defaultMapper() {
		return new RowMapper();
	}

	private static PreparedStatement prepare(DbConnection conn, String sql, ArrayList params, int keys) throws SQLException {
		PreparedStatement ps = conn.getConnection().prepareStatement(sql, keys);
		for (int i = 0; i < params.size(); i++) {
			((QueryParameter) params.get(i)).bind(ps);
		}
		return ps;
	}

	/**
	 * Reads every row through the mapper (a null mapper maps like RowMapper) before it returns.
	 */
	public static RowCursor query(DbConnection conn, String sql, ArrayList params, RowCallback mapper, boolean closeConn) {
		if (mapper == null) mapper = defaultMapper();
		ArrayList rows = new ArrayList();
		try {
			PreparedStatement ps = prepare(conn, sql, params, Statement.NO_GENERATED_KEYS);
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					rows.add(mapper.map(rs));
				}
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		} finally {
			if (closeConn) conn.close();
		}
		return new RowCursor(rows);
	}

	/**
	 * The first row, or null when the query gives none.
	 */
	public static DataRow queryRow(DbConnection conn, String sql, ArrayList params, RowCallback mapper, boolean closeConn) {
		RowCursor rc = query(conn, sql, params, mapper, closeConn);
		return rc.next() ? rc.current() : null;
	}

	/**
	 * Returns the update count. The user id has no effect here.
	 */
	public static int execute(DbConnection conn, String sql, ArrayList params, String userId, boolean closeConn) {
		return run(conn, sql, params, false, closeConn);
	}

	/**
	 * Returns the key that the statement generated, or the update count where it generated none.
	 * The schema has no effect here.
	 */
	public static int executeForId(DbConnection conn, String sql, ArrayList params, String schema, boolean closeConn) {
		return run(conn, sql, params, true, closeConn);
	}

	private static int run(DbConnection conn, String sql, ArrayList params, boolean forId, boolean closeConn) {
		try {
			PreparedStatement ps = prepare(conn, sql, params, forId ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
			try {
				int count = ps.executeUpdate();
				if (forId) {
					ResultSet keys = ps.getGeneratedKeys();
					if (keys.next()) return keys.getInt(1);
				}
				return count;
			} finally {
				ps.close();
			}
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		} finally {
			if (closeConn) conn.close();
		}
	}
}

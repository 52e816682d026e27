package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Runs SQL with named ":name" parameters: each is rewritten to "?" and bound in the order the
 * names stand in the text, then the work is handed to QueryHelper.
 */
public class SqlHelper {

	public static ArrayList newParams() {
		return new ArrayList();
	}

	public static Object param(String name, Object value) {
		return new QueryParameter(name, 0, value);
	}

	public static Object parameter(String name, Object value) {
		return param(name, value);
	}

	public static Object intParam(String name, int value) {
		return param(name, Integer.valueOf(value));
	}

	public static Object dateParam(String name, Date value) {
		return param(name, value);
	}

	public static Object lengthParam(String name, Length value) {
		return param(name, value);
	}

	public static Object stringParam(String name, String value) {
		return param(name, value);
	}

	public static ArrayList singleParameterList(String name, Object value) {
		ArrayList rv = newParams();
		rv.add(param(name, value));
		return rv;
	}

	/**
	 * One parameter whose value is the record's id passed through the mapper.
	 */
	public static ArrayList recordParams(String name, RecordId id, IdMapper ids) {
		return singleParameterList(name, Integer.valueOf(ids.map(id.getId())));
	}

	/**
	 * A mapper that puts only the given column, under the given key.
	 */
	public static RowCallback columnMapper(final String column, final String key) {
		return new RowCallback() {
			@Override
			public DataRow map(ResultSet rs) throws SQLException {
				DataMap row = new DataMap();
				row.put(key, rs.getObject(column));
				return row;
			}
		};
	}

	public static RowCursor query(DbConnection conn, String sql, ArrayList params, RowCallback mapper, boolean closeConn) {
		ArrayList positional = QueryHelper.newParams();
		return QueryHelper.query(conn, toPositional(sql, params, positional), positional, mapper, closeConn);
	}

	public static DataRow queryRow(DbConnection conn, String sql, ArrayList params, RowCallback mapper, boolean closeConn) {
		ArrayList positional = QueryHelper.newParams();
		return QueryHelper.queryRow(conn, toPositional(sql, params, positional), positional, mapper, closeConn);
	}

	public static int execute(DbConnection conn, String sql, ArrayList params, String userId, boolean closeConn) {
		ArrayList positional = QueryHelper.newParams();
		return QueryHelper.execute(conn, toPositional(sql, params, positional), positional, userId, closeConn);
	}

	/**
	 * Rewrites each ":name" outside quotes to "?" and adds the value of that name to positional,
	 * at the index of its "?". Names compare with their case.
	 */
	private static String toPositional(String sql, ArrayList params, ArrayList positional) {
		StringBuffer out = new StringBuffer();
		boolean quoted = false;
		int i = 0;
		while (i < sql.length()) {
			char c = sql.charAt(i);
			if (c == '\'') quoted = !quoted;
			if (c != ':' || quoted || i + 1 >= sql.length() || !Character.isLetterOrDigit(sql.charAt(i + 1))) {
				out.append(c);
				i++;
				continue;
			}
			int end = i + 1;
			while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) end++;
			String name = sql.substring(i + 1, end);
			positional.add(QueryHelper.param(positional.size() + 1, valueOf(name, params)));
			out.append('?');
			i = end;
		}
		return out.toString();
	}

	private static Object valueOf(String name, ArrayList params) {
		for (int i = 0; i < params.size(); i++) {
			QueryParameter p = (QueryParameter) params.get(i);
			if (p.name.equals(name)) return p.value;
		}
		throw new DataAccessException("Brak warto\u015bci parametru :" + name, null);
	}
}

package unnamed;

import java.sql.SQLException;

/**
 * Users (Uzytkownik).
 */
public class UserDao {

	/**
	 * The id of the user whose Login is the connection's own user name.
	 */
	public static int currentUserId(DbConnection conn, boolean closeConn) throws DokException {
		String login;
		try {
			login = conn.getConnection().getMetaData().getUserName();
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
		String sql = "select UzId from Uzytkownik where Login = :login";
		DataRow row = SqlHelper.queryRow(conn, sql, SqlHelper.singleParameterList("login", login), null, closeConn);
		if (row == null) {
			throw new DokException("Brak u\u017cytkownika " + login);
		}
		return row.getInt("UzId");
	}
}

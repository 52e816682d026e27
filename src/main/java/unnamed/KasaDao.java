package unnamed;

/**
 * Cash registers (Kasa).
 */
public class KasaDao {

	/**
	 * The active register's row (magid, Numer, stanowisko), or null.
	 */
	public static DataRow findActive(int kasaId, DbConnection conn, boolean closeConn) {
		String sql = "select KasaId, MagId, Numer, Stanowisko from Kasa where KasaId = :kasaId and Aktywna = 1";
		return SqlHelper.queryRow(conn, sql, SqlHelper.singleParameterList("kasaId", kasaId), null, closeConn);
	}
}

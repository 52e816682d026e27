package unnamed;

import java.util.ArrayList;

/**
 * Whether assortments are assigned to cash registers (Przydzial).
 */
public class KasaAccess {

	/**
	 * Read from the Konfig row Kasy/PrzydzialAsortymentu: on when its value is 1, off when the row
	 * is missing.
	 */
	public static boolean isEnabled(DbConnection conn, boolean closeConn) {
		String sql = "select ParWartosc from Konfig where ParGrupa = :grupa and ParNazwa = :nazwa";
		ArrayList params = SqlHelper.newParams();
		params.add(SqlHelper.param("grupa", "Kasy"));
		params.add(SqlHelper.param("nazwa", "PrzydzialAsortymentu"));
		DataRow row = SqlHelper.queryRow(conn, sql, params, null, closeConn);
		return row != null && row.getBoolean("ParWartosc");
	}
}

/*
 * Writes one DokKasa row that pairs a document with a cash register; each call inserts a new row.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Links documents to cash registers (DokKasa).
 */
public class CashRegisterLinker {

	/**
	 * closeConn is passed to SqlHelper.execute unchanged.
	 */
	public static void link(int kasaId, int dokId, DbConnection conn, boolean closeConn) {
		ArrayList params = SqlHelper.newParams();
		params.add(SqlHelper.param("dokId", dokId));
		params.add(SqlHelper.param("kasaId", kasaId));
		SqlHelper.execute(conn, "insert into DokKasa (DokId, KasaId) values (:dokId, :kasaId)", params, "", closeConn);
	}
}

/*
 * Lists the DokWaluta rows of one document, sorted by Waluta, as a RowCursor.
 */
package unnamed;

/**
 * The currencies of a document (DokWaluta).
 */
public class CurrencyDao {

	public static RowCursor listForDok(int dokId, DbConnection conn, boolean closeConn) {
		String sql = "select DokId, Waluta, Kwota from DokWaluta where DokId = :dokId order by Waluta";
		// closeConn is passed on unchanged.
		return SqlHelper.query(conn, sql, SqlHelper.singleParameterList("dokId", dokId), null, closeConn);
	}
}

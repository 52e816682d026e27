package unnamed;

import java.util.ArrayList;

/**
 * A document's texts per hour: TekstDok rows with Znaczenie 40..63 for hours 0..23.
 */
public class HourEntryDao {

	/**
	 * The text under that key as tekst, or null.
	 */
	public static DataRow findForHour(int dokId, int key, DbConnection conn, boolean closeConn) {
		ArrayList params = SqlHelper.newParams();
		params.add(SqlHelper.param("dokId", dokId));
		params.add(SqlHelper.param("znaczenie", key));
		return SqlHelper.queryRow(conn, "select Tekst as tekst from TekstDok where DokId = :dokId and Znaczenie = :znaczenie", params, null, closeConn);
	}
}

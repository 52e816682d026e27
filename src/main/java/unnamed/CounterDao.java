package unnamed;

import java.util.ArrayList;

/**
 * Document counters (Liczniki): per document type and warehouse, the counter, the warehouse's
 * counter and the number template.
 */
public class CounterDao {

	/**
	 * The counter row as counter, countermag and format; with increment set both counters are
	 * raised by one first.
	 */
	public static DataRow nextCounter(DbConnection conn, int typDok, int magId, boolean increment, boolean closeConn) throws DokException {
		try {
			ArrayList params = SqlHelper.newParams();
			params.add(SqlHelper.param("typDok", typDok));
			params.add(SqlHelper.param("magId", magId));
			if (increment) {
				SqlHelper.execute(conn, "update Liczniki set Licznik = Licznik + 1, LicznikMag = LicznikMag + 1 where TypDok = :typDok and MagId = :magId", params, "", false);
			}
			DataRow row = SqlHelper.queryRow(conn, "select Licznik as counter, LicznikMag as countermag, Format as format from Liczniki where TypDok = :typDok and MagId = :magId", params, null, false);
			if (row == null) {
				throw new DokException("Brak licznika dokument\u00f3w typu " + typDok + " dla magazynu " + magId);
			}
			return row;
		} finally {
			if (closeConn) conn.close();
		}
	}
}

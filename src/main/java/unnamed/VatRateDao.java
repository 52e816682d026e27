package unnamed;

/**
 * The VAT rates of a document.
 */
public class VatRateDao {

	/**
	 * The document's positions grouped by Stawka, with their Netto and Podatek sums.
	 */
	public static DataArray listForDok(int dokId, DbConnection conn, boolean closeConn) {
		String sql = "select Stawka, sum(Netto) as Netto, sum(Podatek) as Podatek from PozDok where DokId = :dokId group by Stawka order by Stawka";
		RowCursor rc = SqlHelper.query(conn, sql, SqlHelper.singleParameterList("dokId", dokId), null, closeConn);
		DataArray rv = new DataArray(DataType.STRUCT);
		while (rc.next()) {
			rv.add(rc.current());
		}
		rc.close();
		return rv;
	}
}

/*
 * Reads, inserts, updates and deletes PozDok rows, each tied to a document by dokid and narrowed
 * further by kolejnosc or towid. Most read statements share one column list from buildSelect and
 * add their own WHERE clause. Statements are run either through QueryHelper with positional ?
 * placeholders bound by index, or through SqlHelper with :name placeholders bound by name, and
 * each statement's parameter list is built in the matching style. Writes take a DataRow, use only
 * the columns it has, and convert numeric strings with DecimalConverter and the caller's
 * ConvertContext. Each method that takes a DbConnection also takes a closeConnection flag, which
 * it either hands to the helper or acts on itself.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

public class PozDokDao {

	/**
	 * Static flag read only by buildSelect, so it applies to every select built from the shared
	 * column list; while it is false, as initialised here, the pmid subquery column is left out.
	 */
	private static boolean withPmid = false;

	/**
	 * Builds the shared column list without a WHERE clause, which callers append. Each optional
	 * column ends in ", " so the next piece can follow it, and the kod subquery comes last with no
	 * comma because " FROM pozdok" follows directly. Example: with withPmid false and withTekst
	 * false the result holds the 22 plain columns plus kod.
	 */
	private static String buildSelect(boolean withTekst) {
		String sql = " SELECT dokid,kolejnosc,nrpozycji,towid,typpoz,iloscplus, " +
				"iloscminus,poziomcen,metoda,cenadomyslna,cenaprzedrab, " +
				"rabatproc,cenaporab,wartosc,cenadet,cenamag,stawka,typtowaru, " +
				"ilewzgrzewce,stawkadod,netto,podatek, ";

		if (withPmid) {
			// max(pmid) reduces several RozPrtMag rows with znaczenie=0 for the same dokid,
			// kolejnosc and towid to one value, and gives null when there are none.
			sql += " (select max(pmid) from RozPrtMag rpm where rpm.dokid=pozdok.dokid and rpm.kolejnosc=pozdok.kolejnosc and rpm.towid=pozdok.towid and rpm.znaczenie=0) as pmid, ";
		}

		if (withTekst) {
			// Scalar subquery, so it gives null when no TekstPoz row with Znaczenie=5 matches the
			// position, and the database raises an error if more than one row matches.
			sql += "  (select tekst from TekstPoz where TekstPoz.dokid=pozdok.dokid and Tekstpoz.Kolejnosc=pozdok.kolejnosc and TekstPoz.Znaczenie=5) as tekstPozPowiazaniePozycji, ";
		}

		// kod is read from Towar by the position's TowId and is null when no Towar row matches.
		sql += " (select kod from Towar where Towar.TowId=pozdok.TowId) as kod ";
		sql += " FROM pozdok";

		return sql;
	}

	/**
	 * Positional form: index 1 binds dokid and index 2 binds kolejnosc, which is the order
	 * findItem adds them in.
	 */
	private static String selectByKey() {
		return buildSelect(false) + " WHERE dokid=? and kolejnosc=?";
	}

	/**
	 * withTekst decides whether tekstPozPowiazaniePozycji is included, and rows come back ordered
	 * by Kolejnosc.
	 */
	private static String selectByDok(boolean withTekst) {
		return buildSelect(withTekst) + " WHERE dokid=? order by Kolejnosc";
	}

	/**
	 * Uses named placeholders :dokId and :typDok and its own narrower column list, with no kod
	 * column. The join to dok means nothing is returned when the document's typDok differs, even
	 * if the document has positions.
	 */
	private static String selectByDokAndTypDok() {
		return " SELECT pozdok.dokid, pozdok.kolejnosc, pozdok.towid, pozdok.cenaPorab, pozdok.cenaMag, pozdok.cenaDet, pozdok.metoda, pozdok.PoziomCen, pozdok.Wartosc, pozdok.iloscplus " +
				"   from pozdok join dok on (pozdok.dokid=dok.dokid) " +
				" WHERE pozdok.dokid=:dokId AND dok.typDok=:typDok order by pozdok.Kolejnosc";
	}

	/**
	 * Shared column list with named placeholders, so it has to be run through SqlHelper, as
	 * listByTowar does.
	 */
	private static String selectByTowar() {
		return buildSelect(false) + " where dokId=:dokId and towId =:towId";
	}

	/**
	 * The :DokId placeholder name must match the parameter name deleteByDok adds.
	 */
	private static String deleteByDokSql() {
		return "DELETE FROM PozDok WHERE DokId=:DokId";
	}

	/**
	 * Loads one position by dokid and kolejnosc, with the kod column but without the text column,
	 * and maps it with PozDokRowMapper. Parameter indexes 1 and 2 follow the order of the ?
	 * placeholders in selectByKey.
	 */
	public static DataRow findItem(int dokId, int kolejnosc,
								   DbConnection conn, boolean closeConnection) throws DokException {
		ArrayList parameters = QueryHelper.newParameterList();
		parameters.add(QueryHelper.parameter(1, dokId));
		parameters.add(QueryHelper.parameter(2, kolejnosc));
		return QueryHelper.queryRow(conn, selectByKey(), parameters, new PozDokRowMapper(), closeConnection);
	}

	/**
	 * Reads only the NrPozycji column of one position and passes no row mapper.
	 */
	public static DataRow findNrPozycji(int dokId, int kolejnosc,
										DbConnection conn, boolean closeConnection) throws DokException {
		ArrayList parameters = QueryHelper.newParameterList();
		parameters.add(QueryHelper.parameter(1, dokId));
		parameters.add(QueryHelper.parameter(2, kolejnosc));
		return QueryHelper.queryRow(conn, " SELECT NrPozycji FROM pozdok WHERE dokid=? and kolejnosc=? ",
				parameters, null, closeConnection);
	}

	/**
	 * Lists every position of the document, ordered by Kolejnosc and without the text column.
	 */
	public static RowCursor listByDok(int dokId, DbConnection conn, boolean closeConnection) {
		ArrayList parameters = QueryHelper.newParameterList();
		parameters.add(QueryHelper.parameter(1, dokId));
		return QueryHelper.query(conn, selectByDok(false), parameters, new PozDokRowMapper(), closeConnection);
	}

	/**
	 * Same as listByDok, except that each row also carries tekstPozPowiazaniePozycji.
	 */
	public static RowCursor listByDokWithText(int dokId, DbConnection conn, boolean closeConnection) {
		ArrayList parameters = QueryHelper.newParameterList();
		parameters.add(QueryHelper.parameter(1, dokId));
		return QueryHelper.query(conn, selectByDok(true), parameters, new PozDokRowMapper(), closeConnection);
	}

	/**
	 * Named parameters dokId and typDok match the placeholders in selectByDokAndTypDok, and rows
	 * are mapped with PozDokCenaRowMapper.
	 */
	public static RowCursor listByDokAndTypDok(int dokId, int typDok, DbConnection conn, boolean closeConnection) {
		ArrayList parameters = SqlHelper.newParams();
		parameters.add(SqlHelper.parameter("dokId", dokId));
		parameters.add(SqlHelper.parameter("typDok", typDok));
		return SqlHelper.query(conn, selectByDokAndTypDok(), parameters, new PozDokCenaRowMapper(), closeConnection);
	}

	/**
	 * SELECT * returns the table's own columns only, so rows carry no kod or subquery columns. No
	 * mapper is passed.
	 */
	public static RowCursor listByDokOrdered(int dokId, DbConnection conn, boolean closeConnection) {
		String sql = "Select * from pozDok where dokid = :dokId order by Kolejnosc";
		return SqlHelper.query(conn , sql, SqlHelper.singleParameterList("dokId", dokId),
				null, closeConnection);
	}

	/**
	 * The result is a HashSet, so the ORDER BY ordering is not kept. A read error is thrown as a
	 * DataAccessException.
	 */
	public static HashSet getKolejnosciByDok(int dokId, DbConnection conn, boolean closeConnection) {
		HashSet kolejnosci = new HashSet();
		String sql = "SELECT Kolejnosc FROM PozDok WHERE dokid = :dokId ORDER BY Kolejnosc";
		// false is passed so the helper does not close the connection while the cursor is still
		// being read. This method closes the cursor and then, if asked, the connection in the
		// finally block.
		RowCursor cursor = SqlHelper.query(conn , sql, SqlHelper.singleParameterList("dokId", dokId), null,
				false);
		try {
			while (cursor.next()) {
				DataRow row = cursor.current();
				// Converting through toString and parseInt accepts any numeric type the row holds
				// for Kolejnosc. Duplicate values merge in the set. A null or non-numeric value
				// throws, and the catch below wraps that.
				kolejnosci.add(Integer.parseInt(row.get("Kolejnosc").toString()));
			}
		} catch (Exception e) {
			throw new DataAccessException(e.getMessage(), e);
		} finally  {
			// The cursor is closed before the connection it reads from, on success and on failure
			// alike.
			if (cursor != null)
				cursor.close();
			if (closeConnection && conn != null)
				conn.close();
		}

		return kolejnosci;
	}

	/**
	 * Lists the positions of one document that hold the given towId. The parameter names dokId and
	 * towId match the placeholders in selectByTowar.
	 */
	public static RowCursor listByTowar(int dokId, int towId, DbConnection conn, boolean closeConnection) {
		ArrayList parameters = SqlHelper.newParams();
		parameters.add(SqlHelper.parameter("dokId", dokId));
		parameters.add(SqlHelper.parameter("towId", towId));
		return SqlHelper.query(conn, selectByTowar(), parameters, new PozDokRowMapper(), closeConnection);
	}

	/**
	 * Inserts a document position built from the row's columns. If closeConnection is true, connection is closed
	 * 
	 * @param row
	 *            row to insert
	 * @param conn
	 *            connection to use
	 * @param closeConnection
	 *            true if connection should be closed, false in other way
	 * @return result of the insert, or -1 if DokId or Kolejnosc is missing
	 * @throws DokException
	 */
	public static int insertRow(DataRow row, DbConnection conn, String userId,
								boolean closeConnection, ConvertContext ctx) throws DokException {

		// dokId and kolejnosc stay null when the row lacks them. In that case no statement runs
		// and the method returns -1.
		Integer dokId = null;
		if (row.has("DokId")) {
			dokId = row.getInteger("DokId");
		}

		Integer kolejnosc = null;
		if (row.has("Kolejnosc")) {
			kolejnosc = row.getInteger("Kolejnosc");
		}

		// Absent integer columns default to 0 and absent amount columns to BigDecimal.ZERO, so the
		// INSERT always has a value for each of its first 17 columns.
		int nrPozycji = 0;
		if (row.has("NrPozycji")) {
			nrPozycji = row.getInteger("NrPozycji");
		}

		Integer towId = null;
		if (row.has("TowId")) {
			towId = row.getInteger("TowId");
		}

		int typPoz = 0;
		if (row.has("TypPoz")) {
			typPoz = row.getInteger("TypPoz");
		}

		BigDecimal iloscPlus = BigDecimal.ZERO;
		if (row.has("IloscPlus")) {
			// Amounts are parsed from the column's string form by DecimalConverter.toAmount using
			// ctx. RabatProc alone goes through toPercent.
			iloscPlus = DecimalConverter.toAmount(row.getString("IloscPlus"), ctx);
		}

		BigDecimal iloscMinus = BigDecimal.ZERO;
		if (row.has("IloscMinus")) {
			iloscMinus = DecimalConverter.toAmount(row.getString("IloscMinus"), ctx);
		}

		int poziomCen = 0;
		if (row.has("PoziomCen")) {
			poziomCen = row.getInteger("PoziomCen");
		}

		int metoda = 0;
		if (row.has("Metoda")) {
			metoda = row.getInteger("Metoda");
		}

		BigDecimal cenaDomyslna = BigDecimal.ZERO;
		if (row.has("CenaDomyslna")) {
			cenaDomyslna = DecimalConverter.toAmount(row.getString("CenaDomyslna"), ctx);
		}

		BigDecimal cenaPrzedRab = BigDecimal.ZERO;
		if (row.has("CenaPrzedRab")) {
			cenaPrzedRab = DecimalConverter.toAmount(row.getString("CenaPrzedRab"), ctx);
		}

		BigDecimal rabatProc = BigDecimal.ZERO;
		if (row.has("RabatProc")) {
			rabatProc = DecimalConverter.toPercent(row.getString("RabatProc"), ctx);
		}

		BigDecimal cenaPoRab = BigDecimal.ZERO;
		if (row.has("CenaPoRab")) {
			cenaPoRab = DecimalConverter.toAmount(row.getString("CenaPoRab"), ctx);
		}

		BigDecimal wartosc = BigDecimal.ZERO;
		if (row.has("Wartosc")) {
			wartosc = DecimalConverter.toAmount(row.getString("Wartosc"), ctx);
		}

		BigDecimal cenaDet = BigDecimal.ZERO;
		if (row.has("CenaDet")) {
			cenaDet = DecimalConverter.toAmount(row.getString("CenaDet"), ctx);
		}

		BigDecimal cenaMag = BigDecimal.ZERO;
		if (row.has("CenaMag")) {
			cenaMag = DecimalConverter.toAmount(row.getString("CenaMag"), ctx);
		}

		int stawka = 0;
		if (row.has("Stawka")) {
			stawka = row.getInteger("Stawka");
		}

		int typTowaru = 0;
		if (row.has("TypTowaru")) {
			typTowaru = row.getInteger("TypTowaru");
		}

		BigDecimal ileWZgrzewce = BigDecimal.ZERO;
		if (row.has("IleWZgrzewce")) {
			ileWZgrzewce = DecimalConverter.toAmount(row.getString("IleWZgrzewce"), ctx);
		}

		// Unlike netto and podatek, stawkaDod starts at 0 rather than null, so an absent StawkaDod
		// column does not by itself switch to the shorter INSERT.
		Integer stawkaDod = 0;
		if (row.has("StawkaDod")) {
			stawkaDod = row.getInteger("StawkaDod");
		}

		// netto and podatek stay null when absent. Either one being null selects the 19-column
		// INSERT, which leaves out stawkadod, netto and podatek.
		BigDecimal netto = null;
		if (row.has("Netto")) {
			netto = DecimalConverter.toAmount(row.getString("Netto"), ctx);
		}

		BigDecimal podatek = null;
		if (row.has("Podatek")) {
			podatek = DecimalConverter.toAmount(row.getString("Podatek"), ctx);
		}

		String sql = "";
		// lista pol
		ArrayList parameters = new ArrayList();
		// konstruowanie zapytania dla pojedynczego rekordu

		int index = 1;
		// Indexes 1 to 17 follow the INSERT column list exactly, from nrpozycji to ilewzgrzewce.
		// Reordering either list would bind values to the wrong columns.
		parameters.add(QueryHelper.parameter(index++, nrPozycji));
		parameters.add(QueryHelper.parameter(index++, towId));
		parameters.add(QueryHelper.parameter(index++, typPoz));
		parameters.add(QueryHelper.parameter(index++, iloscPlus));
		parameters.add(QueryHelper.parameter(index++, iloscMinus));
		parameters.add(QueryHelper.parameter(index++, poziomCen));
		parameters.add(QueryHelper.parameter(index++, metoda));
		parameters.add(QueryHelper.parameter(index++, cenaDomyslna));
		parameters.add(QueryHelper.parameter(index++, cenaPrzedRab));
		parameters.add(QueryHelper.parameter(index++, rabatProc));
		parameters.add(QueryHelper.parameter(index++, cenaPoRab));
		parameters.add(QueryHelper.parameter(index++, wartosc));
		parameters.add(QueryHelper.parameter(index++, cenaDet));
		parameters.add(QueryHelper.parameter(index++, cenaMag));
		parameters.add(QueryHelper.parameter(index++, stawka));
		parameters.add(QueryHelper.parameter(index++, typTowaru));
		parameters.add(QueryHelper.parameter(index++, ileWZgrzewce));

		// With both keys present, dokid is bound at 18 and kolejnosc at 19, the next two
		// placeholders. If only one key is present it is still added, but no statement runs.
		if (dokId != null)
			parameters.add(QueryHelper.parameter(index++, dokId));
		if (kolejnosc != null)
			parameters.add(QueryHelper.parameter(index++, kolejnosc));
		// This condition must stay the same as the one that picks the SQL text below, so that 22
		// parameters go with the 22 placeholders and 19 with 19.
		if (stawkaDod != null && netto != null && podatek != null){
			parameters.add(QueryHelper.parameter(index++, stawkaDod));
			parameters.add(QueryHelper.parameter(index++, netto));
			parameters.add(QueryHelper.parameter(index++, podatek));
		}
		// budowa zapytania
		if ((dokId != null) && (kolejnosc != null)) {
			sql = "";
			if (stawkaDod != null && netto != null && podatek != null){
				// Column order here is the order of the parameters added above: ilewzgrzewce,
				// dokid, kolejnosc, and then stawkadod, netto, podatek at 20 to 22.
				sql = "\nINSERT Into PozDok(nrpozycji,towid,typpoz,iloscplus,iloscminus,poziomcen,metoda,cenadomyslna,cenaprzedrab,"
					+ "\n rabatproc,cenaporab,wartosc,cenadet,cenamag,stawka,typtowaru,ilewzgrzewce,dokid,kolejnosc,stawkadod,netto,podatek"
					+ "\n) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)\n";
			} else {
				sql = "\nINSERT Into PozDok(nrpozycji,towid,typpoz,iloscplus,iloscminus,poziomcen,metoda,cenadomyslna,cenaprzedrab,"
					+ "\n rabatproc,cenaporab,wartosc,cenadet,cenamag,stawka,typtowaru,ilewzgrzewce,dokid,kolejnosc"
					+ "\n) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)\n";
			}
			// The result of QueryHelper.execute is returned as is. userId is passed through and
			// closeConnection is handed to the helper.
			return QueryHelper.execute(conn, sql, parameters, userId, closeConnection);
		}
		// Reached only when DokId or Kolejnosc is missing. The connection is not used here and is
		// not closed, whatever closeConnection says.
		return -1;
	}

	/**
	 * Maps the row to a record and saves it. If closeConnection is true, connection is closed
	 * 
	 * @param row
	 *            row to save
	 * @param conn
	 *            connection to use
	 * @param closeConnection
	 *            true if connection should be closed, false in other way
	 * @return the saved record
	 * @throws DokException
	 */
	public static PozDokRecord saveFromRecord(DataRow row, DbConnection conn, String userId,
													  boolean closeConnection, ConvertContext ctx) throws DokException {
		// Builds the record with mapRecord, so missing columns get mapRecord's defaults, and then
		// saves it with save(true, conn, closeConnection).
		PozDokRecord record = mapRecord(row, ctx);
		record.save(true, conn, closeConnection);

		return record;
	}

	/**
	 * Create record from DataRow
	 * 
	 * @param row
	 * @return Record
	 */
	public static PozDokRecord mapRecord(DataRow row, ConvertContext ctx) {
		// Each field is first set to a default and then overwritten when the row has the column.
		// Integers default to 0 and amounts to Units.ZERO. stawkaDod, netto and podatek default to
		// null, whereas insertRow defaults stawkaDod to 0. Amounts pass through DecimalConverter
		// and then Units.valueOf.
		final PozDokRecord record = new PozDokRecord();
		record.setDokId(0);
		if (row.has("DokId")) {
			// intValue() unboxes the Integer, so an integer column that is present must hold a
			// value, or a NullPointerException is thrown.
			record.setDokId(row.getInteger("DokId").intValue());
		}

		record.setKolejnosc(0);
		if (row.has("Kolejnosc")) {
			record.setKolejnosc(row.getInteger("Kolejnosc").intValue());
		}

		record.setNrPozycji(0);
		if (row.has("NrPozycji")) {
			record.setNrPozycji(row.getInteger("NrPozycji").intValue());
		}

		record.setTowId(0);
		if (row.has("TowId")) {
			record.setTowId(row.getInteger("TowId").intValue());
		}

		record.setTypPoz(0);
		if (row.has("TypPoz")) {
			record.setTypPoz(row.getInteger("TypPoz").intValue());
		}

		record.setIloscPlus(Units.ZERO);
		if (row.has("IloscPlus")) {
			record.setIloscPlus(Units.valueOf(DecimalConverter.toAmount(row.getString("IloscPlus"), ctx)));
		}

		record.setIloscMinus(Units.ZERO);
		if (row.has("IloscMinus")) {
			record.setIloscMinus(Units.valueOf(DecimalConverter.toAmount(row.getString("IloscMinus"), ctx)));
		}

		record.setPoziomCen(0);
		if (row.has("PoziomCen")) {
			record.setPoziomCen(row.getInteger("PoziomCen").intValue());
		}

		record.setMetoda(0);
		if (row.has("Metoda")) {
			record.setMetoda(row.getInteger("Metoda").intValue());
		}

		record.setCenaDomyslna(Units.ZERO);
		if (row.has("CenaDomyslna")) {
			record.setCenaDomyslna(Units.valueOf(DecimalConverter.toAmount(row.getString("CenaDomyslna"), ctx)));
		}

		record.setCenaPrzedRab(Units.ZERO);
		if (row.has("CenaPrzedRab")) {
			record.setCenaPrzedRab(Units.valueOf(DecimalConverter.toAmount(row.getString("CenaPrzedRab"), ctx)));
		}

		record.setRabatProc(Units.ZERO);
		if (row.has("RabatProc")) {
			record.setRabatProc(Units.valueOf(DecimalConverter.toPercent(row.getString("RabatProc"), ctx)));
		}

		record.setCenaPoRab(Units.ZERO);
		if (row.has("CenaPoRab")) {
			record.setCenaPoRab(Units.valueOf(DecimalConverter.toAmount(row.getString("CenaPoRab"), ctx)));
		}

		record.setWartosc(Units.ZERO);
		if (row.has("Wartosc")) {
			record.setWartosc(Units.valueOf(DecimalConverter.toAmount(row.getString("Wartosc"), ctx)));
		}

		record.setCenaDet(Units.ZERO);
		if (row.has("CenaDet")) {
			record.setCenaDet(Units.valueOf(DecimalConverter.toAmount(row.getString("CenaDet"), ctx)));
		}

		record.setCenaMag(Units.ZERO);
		if (row.has("CenaMag")) {
			record.setCenaMag(Units.valueOf(DecimalConverter.toAmount(row.getString("CenaMag"), ctx)));
		}

		record.setStawka(0);
		if (row.has("Stawka")) {
			record.setStawka(row.getInteger("Stawka").intValue());
		}

		record.setTypTowaru(0);
		if (row.has("TypTowaru")) {
			record.setTypTowaru(row.getInteger("TypTowaru").intValue());
		}

		record.setIleWZgrzewce(Units.ZERO);
		if (row.has("IleWZgrzewce")) {
			record.setIleWZgrzewce(Units.valueOf(DecimalConverter.toAmount(row.getString("IleWZgrzewce"), ctx)));
		}

		// StawkaDod is kept as an Integer without unboxing, so null stays possible both as the
		// default and from the row.
		record.setStawkaDod(null);
		if (row.has("StawkaDod")) {
			record.setStawkaDod(row.getInteger("StawkaDod"));
		}

		record.setNetto(null);
		if (row.has("Netto")) {
			record.setNetto(Units.valueOf(DecimalConverter.toAmount(row.getString("Netto"), ctx)));
		}

		record.setPodatek(null);
		if (row.has("Podatek")) {
			record.setPodatek(Units.valueOf(DecimalConverter.toAmount(row.getString("Podatek"), ctx)));
		}

		return record;
	}


	/**
	 * Updates every PozDok row of the document that holds towId, so several positions of the same
	 * towar all change together. Only the columns present in row are written. The helper is told
	 * not to close the connection, and the finally block closes it when asked, even if execute
	 * throws.
	 */
	public static void updateByDokAndTowar(int dokId, int towId, DataRow row, DbConnection conn,
					   					   boolean closeConnection, ConvertContext ctx) throws DokException {
		try {
			// buildUpdateSet fills this list with the SET parameters first, and the two WHERE
			// values are added after it. They are bound by name, so their position in the list
			// does not matter.
			ArrayList parameters = new ArrayList();
			String sql = buildUpdateSet(row, parameters, ctx);

			sql = sql + " WHERE dokid = :dokid AND towid = :towid ";
			parameters.add(SqlHelper.parameter("towid", towId));
			parameters.add(SqlHelper.parameter("dokid", dokId));

			SqlHelper.execute(conn, sql, parameters, "", false);

		} finally {
			if (closeConnection)
				conn.close();
		}
	}

	/**
	 * Appends " Column = :Column," for each known column the row has and adds a parameter under
	 * the same name, which keeps every placeholder paired with its value. Columns the row lacks
	 * stay out of the SET, so the update leaves them unchanged. Example: a row with only Wartosc
	 * and CenaDet gives "UPDATE Pozdok SET  Wartosc = :Wartosc, CenaDet = :CenaDet " once the last
	 * comma is replaced.
	 */
	private static String buildUpdateSet(DataRow row, ArrayList parameters, ConvertContext ctx) {
		String sql = "UPDATE Pozdok SET ";

		String columnName = "DokId";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "TowId";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "Kolejnosc";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "NrPozycji";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "TypPoz";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "IloscPlus";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "IloscMinus";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "PoziomCen";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "Metoda";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "CenaDomyslna";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "CenaPrzedRab";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "RabatProc";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toPercent(row.getString(columnName), ctx)));
		}
		columnName = "CenaPoRab";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "Wartosc";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "CenaDet";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "CenaMag";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "Stawka";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "TypTowaru";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "IleWZgrzewce";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "StawkaDod";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, row.getInteger(columnName)));
		}
		columnName = "Netto";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		columnName = "Podatek";
		if (row.has(columnName)) {
			sql = sql + " " + columnName + " = :" + columnName + ",";
			parameters.add(SqlHelper.parameter(columnName, DecimalConverter.toAmount(row.getString(columnName), ctx)));
		}
		// usun z polecen update ostatni przecinek
		if (sql.endsWith(",")) {
			// The trailing comma is overwritten with a space rather than cut off, so the WHERE
			// clause the caller appends still follows a separator.
			char[] sqlChars = sql.toCharArray();
			sqlChars[sqlChars.length - 1] = ' ';
			sql = new String(sqlChars);
		}
		return sql;

	}

	/**
	 * MAX over no rows gives one row whose k is null, which is turned into 0. Example: positions
	 * 1, 2 and 5 give 5, and a document with no positions gives 0.
	 */
	public static int getMaxKolejnosc(int dokId, DbConnection conn, boolean closeConnection) throws DokException {

		final ArrayList parameters = QueryHelper.newParameterList();
		parameters.add(QueryHelper.parameter(1, dokId));
		final DataRow r = QueryHelper.queryRow(conn, "Select max(kolejnosc) as k from pozdok where dokid = ? ",
				parameters, null, closeConnection);
		return r.getInteger("k") != null ? r.getInteger("k").intValue() : 0;
	}

	/**
	 * Deletes every position of the document in one statement. The helper is told not to close the
	 * connection, and the finally block closes it when asked, even if the delete throws.
	 */
	public static void deleteByDok(int dokId, DbConnection conn, boolean closeConnection) throws DokException {
		try {
			ArrayList parameters = new ArrayList();
			parameters.add(SqlHelper.parameter("DokId", dokId));
			SqlHelper.execute(conn, deleteByDokSql(), parameters, "", false);
		} finally {
			if (closeConnection)
				conn.close();
		}

	}

}

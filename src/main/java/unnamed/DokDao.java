/*
 * Reads and writes rows of the Dok document table over a caller-supplied DbConnection, using SQL
 * that is either built at runtime or returned by small private helpers. Single-purpose setters
 * stamp one or two columns, and the two save paths write many columns: insertDok writes every
 * column with defaults, while updateDokFields writes only the keys present in a row.
 * findOrCreateDokForKasa returns the one active document of a type, date and register, and creates
 * it when none exists. To create it, formatDokNumber, nextDayNumberForDate, insertDok and
 * CashRegisterLinker run in that order. The report builders start from that document and attach
 * lists of related rows. Another group selects document ids changed after a given moment, for data
 * exchange.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * All members are static, and each public method takes a closeConn flag. When the flag is true the
 * method closes the connection before returning, usually in a finally block. Methods that call
 * other methods of this class pass false to them so that the shared connection stays open until
 * the outer call is done.
 */
public class DokDao {



    /**
     * The single positional placeholder is bound by findDokById as parameter 1.
     */
    private static String selectDok() {
        return "Select * from dok where dokid=?";
    }

    /**
     * Returns only dokid and typdok. findDokTypeById reads it without a row mapper.
     */
    private static String selectDokTypeById() {
        return "Select dokid,typdok from dok where dokid=?";
    }

    /**
     * Lists the Nazwa of each Asort row whose asId belongs to a towar on any PozDok line of the
     * document. Asort ids that Przydzial assigns to the given register are removed. Because EXCEPT
     * is a set operation, it also drops duplicate asIds before the outer IN filter, so each Asort
     * row appears at most once. It uses named parameters :dokId and :kasaId.
     */
    private static String selectAsortForDok() {
        return "select Nazwa as Nazwa from Asort where Asort.asId in(select asId from towar where towId in(select towId from PozDok where PozDok.DokId=:dokId) except select AsId from Przydzial where KasaId= :kasaId)";
    }

    // dokId == null -> INSERT, inaczej UPDATE istniejacego dokumentu
    private static String buildInsertDokSql(Integer dokId, boolean extendedOpcje) {
        // The INSERT takes 53 placeholders, or 57 when extendedOpcje adds Opcja5..8. Zmiana is
        // filled with getdate() inside VALUES, so it has no placeholder. The ordering of
        // insertDok's parameter list must match this column list exactly.
        if(dokId== null) {
            return    "\nInsert Into Dok(UzId,MagId,Data,KolejnyWDniu,DataDod,DataPom,NrDok,TypDok,Aktywny,"
                    + "\nOpcja1,Opcja2,Opcja3,Opcja4,"
                    + (extendedOpcje?"Opcja5,Opcja6,Opcja7,Opcja8,":"")
                    + "CenyZakBrutto,CenySpBrutto,FormaPlat,TerminPlat,PoziomCen,RabatProc,"
                    + "\nNetto,Podatek,NettoUslugi,PodatekUslugi,NettoDet,PodatekDet,NettoDetUslugi,PodatekDetUslugi,NettoMag,PodatekMag,"
                    + "\nNettoMagUslugi,PodatekMagUslugi,Razem,DoZaplaty,Zaplacono,Kwota1,Kwota2,Kwota3,Kwota4,Kwota5,"
                    + "\nKwota6,Kwota7,Kwota8,Kwota9,Kwota10,Param1,Param2,Param3,Param4,EksportFK,"
                    + "\nZmiana,Kwota11,Kwota12,Param5,Param6"
                    + "\n) Values(?,?,?,?,?,?,?,?,?,"
                    + "\n?,?,?,?,"
                    + (extendedOpcje?"?,?,?,?,":"")
                    + "?,?,?,?,?,?,"
                    + "\n?,?,?,?,?,?,?,?,?,?,"
                    + "\n?,?,?,?,?,?,?,?,?,?,"
                    + "\n?,?,?,?,?,?,?,?,?,?,"
                    + "\ngetdate(),?,?,?,?)\n";
        }else{
            // The UPDATE leaves out KolejnyWDniu and sets Zmiana to getdate(), so it also binds 53
            // (or 57) values. In this case DokId is the last one, for the WHERE clause.
            // KolejnyWDniu is therefore never changed through this path.
            return "Update Dok set UzId=?,MagId=?,Data=?,DataDod=?,DataPom=?,NrDok=?,TypDok=?,Aktywny=?,Opcja1=?,Opcja2=?,Opcja3=?,Opcja4=?,"+(extendedOpcje?"Opcja5=?,Opcja6=?,Opcja7=?,Opcja8=?,":"")+"CenyZakBrutto=?,CenySpBrutto=?,FormaPlat=?,TerminPlat=?,PoziomCen=?,RabatProc=?,Netto=?,Podatek=?,NettoUslugi=?,PodatekUslugi=?,NettoDet=?,PodatekDet=?,NettoDetUslugi=?,PodatekDetUslugi=?,NettoMag=?,PodatekMag=?,NettoMagUslugi=?,PodatekMagUslugi=?,Razem=?,DoZaplaty=?,Zaplacono=?,Kwota1=?,Kwota2=?,Kwota3=?,Kwota4=?,Kwota5=?,Kwota6=?,Kwota7=?,Kwota8=?,Kwota9=?,Kwota10=?,Param1=?,Param2=?,Param3=?,Param4=?,EksportFK=?,Kwota11=?,Kwota12=?,Param5=?,Param6=?,Zmiana = getdate()  Where DokId=?";
        }
    }

    /**
     * Builds an UPDATE for the Dok row identified by row's "dokid". Only the columns whose keys
     * the row actually has are included, so absent keys keep their stored values. It binds named
     * parameters, each called after its column, and always refreshes Zmiana. DataAccessException
     * is rethrown as DokException, and the connection is closed afterwards when closeConn is set.
     */
    public static void updateDokFields(DataRow row, DbConnection conn, boolean closeConn,ConvertContext ctx )throws DokException {
        try {

            // Zmiana is set unconditionally, so every executed update also stamps the change time.
            // The trailing ", " is left for the comma trim below to handle.
            String updateQuery = "UPDATE Dok SET Zmiana = Getdate(), ";
            // Collects one named parameter per included column, plus dokid at the end. Its being
            // empty is the signal that no column was requested.
            ArrayList parameterList = SqlHelper.newParams();
            String currentParam = "uzid";

            // Each block below follows the same pattern: append "col = :col, " and bind the value
            // under the same name. Adding a new column means one more such block with the matching
            // getter or converter.
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "magid";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            // Date columns (data, DataDod, DataPom) are bound through getDate. The other flag and
            // id columns go through getInteger.
            currentParam = "data";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getDate(currentParam)));
            }

            // Unlike the UPDATE built by buildInsertDokSql, this path can change KolejnyWDniu.
            currentParam = "KolejnyWDniu";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "DataDod";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getDate(currentParam)));
            }

            currentParam = "DataPom";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getDate(currentParam)));
            }

            // NrDok is the only text column handled here.
            currentParam = "NrDok";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getString(currentParam)));
            }

            currentParam = "TypDok";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Aktywny";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Opcja1";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Opcja2";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Opcja3";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Opcja4";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            // CenyZakBrutto, CenySpBrutto, FormaPlat, TerminPlat and PoziomCen are bound as
            // integers, the same way insertDok reads them.
            currentParam = "CenyZakBrutto";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "CenySpBrutto";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "FormaPlat";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "TerminPlat";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "PoziomCen";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            // RabatProc goes through DecimalConverter.toPercent with ctx, the same conversion
            // insertDok uses, so both save paths store the discount the same way.
            currentParam = "RabatProc";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toPercent(row.getValue(currentParam), ctx)));
            }

            // Every money column from here to Kwota12 is converted with DecimalConverter.toAmount
            // using ctx before it is bound.
            currentParam = "Netto";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Podatek";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "NettoUslugi";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "PodatekUslugi";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "NettoDet";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "PodatekDet";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "NettoDetUslugi";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "PodatekDetUslugi";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "NettoMag";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "PodatekMag";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "NettoMagUslugi";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "PodatekMagUslugi";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Razem";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "DoZaplaty";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Zaplacono";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota1";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota2";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota3";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota4";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota5";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota6";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota7";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota8";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota9";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota10";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota11";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            currentParam = "Kwota12";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, DecimalConverter.toAmount(row.getValue(currentParam), ctx)));
            }

            // Param1..Param6 and EksportFK are bound as integers.
            currentParam = "Param1";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Param2";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Param3";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Param4";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Param5";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "Param6";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            currentParam = "EksportFK";
            if (row.has(currentParam)){
                updateQuery += currentParam + " = :" + currentParam + ", ";
                parameterList.add(SqlHelper.param(currentParam, row.getInteger(currentParam)));
            }

            // When the row has none of the known keys, nothing is executed. Because this return
            // sits inside the try, the finally block still closes the connection when closeConn is
            // true.
            if (parameterList.isEmpty()) {
                return;
            }
            // Every appended field ends with ", ", so the statement always ends in a comma here.
            // With uzid only, "UPDATE Dok SET Zmiana = Getdate(), uzid = :uzid, " trims to
            // "...uzid = :uzid,". The comma is then overwritten with a space before the WHERE
            // clause is added.
            updateQuery = updateQuery.trim();
            if (updateQuery.endsWith(",")) {
                char[] sqlChars = updateQuery.toCharArray();
                sqlChars[sqlChars.length - 1] = ' ';
                updateQuery = new String(sqlChars);
            }
            // The WHERE clause goes after the comma has been replaced, so the statement ends as
            // "..., last = :last  WHERE dokid = :dokid".
            updateQuery += " WHERE dokid = :dokid";
            // dokid is bound last and read from the row. The caller must put the target document
            // id under this key, because no other key identifies the row.
            parameterList.add(SqlHelper.param("dokid", row.getInteger("dokid")));
            // The empty string and false are the same two trailing arguments that every execute
            // call in this class passes.
            SqlHelper.execute(conn, updateQuery, parameterList, "", false);

        } catch (DataAccessException e) {
            // Only DataAccessException is wrapped here. Any other exception leaves unchanged after
            // the finally block runs.
            throw new DokException(e.getMessage(), e);
        } finally {
            // The close happens after the execute or the wrap, so an error message is built before
            // the connection goes away.
            if (closeConn) {
                conn.close();
            }
        }
    }

    /**
     * Odhacza dokument
     *
     * @param dokId id dokumentu ktory ma zostac odhaczony
     * @param conn  otwarte polaczenie do bazy danych
     * @throws DokException
     */
    public static int activateDok(Integer dokId, DbConnection conn, boolean closeConn) throws DokException {
        try {
            // The next number is computed before the update. If other documents dated the same day
            // already hold KolejnyWDniu 1, 2 and 3, dayNumber is 4. The document's own current
            // value also counts toward the MAX.
            int dayNumber = nextDayNumberForDok(dokId, conn, false);
            // Sets the day number, refreshes Zmiana and marks the document active in one
            // statement, so the three changes are applied together.
            String upDokSQL = "Update Dok set KolejnyWDniu=:dKolejnyWDniu, Zmiana=GETDATE(), Aktywny = 1 where dokid =:dokId";
            ArrayList parameters = new ArrayList();
            parameters.add(SqlHelper.param("dokId", dokId));
            parameters.add(SqlHelper.param("dKolejnyWDniu", dayNumber));
            SqlHelper.execute(conn, upDokSQL, parameters, "", false);
            // Returns the number it just stored, so the caller does not need to read the row
            // again.
            return dayNumber;
        } catch (Throwable e) {
            // Catches Throwable, so any failure, including one from the day-number query, reaches
            // the caller as a DokException with the cause attached.
            throw new DokException("[TPcmDok.activateDokById] " + e.getMessage(), e);
        } finally {
            // The null check lets closeConn be true even when no connection was supplied.
            if (closeConn && conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Odhacza dokument oraz zwraca przypisany indeks dokumentowi
     *
     * @param dokId identyfikator dokumentu
     * @param conn  otwarte połączenie z bazą danych
     * @return Przydzielony indeks dokumentu
     * @throws DokException
     */
    public static int activateDokGetIndex(Integer dokId, DbConnection conn, boolean closeConn) throws DokException {
        try {
            // Unlike activateDok, this leaves KolejnyWDniu as it is and only marks the row active
            // and refreshes Zmiana.
            String upDokSQL = "Update Dok set Zmiana=GETDATE(), Aktywny = 1 where dokid =:dokId";
            ArrayList parameters = new ArrayList();
            parameters.add(SqlHelper.param("dokId", dokId));
            SqlHelper.execute(conn, upDokSQL, parameters, "", false);
            // The document is reloaded after the update on the same connection with closeConn
            // false, so the index comes from the activated row. The finally block below is what
            // closes the connection.
            return DokService.loadDok(dokId, conn, false).getIndex();
        } catch (Throwable e) {
            throw new DokException("[TPcmDok.activateDokById] " + e.getMessage(), e);
        } finally {
            if (closeConn && conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Writes a caller-chosen KolejnyWDniu without reading the existing numbers for that day, and
     * refreshes Zmiana. It returns dayNumber unchanged, and any Throwable is wrapped in
     * DokException.
     */
    public static int setDayNumber(Integer dokId, int dayNumber, DbConnection conn, boolean closeConn) throws DokException {
        try {
            String upDokSQL = "Update Dok SET KolejnyWDniu=:dKolejnyWDniu, Zmiana=GETDATE() WHERE dokid =:dokId";
            ArrayList parameters = new ArrayList();
            parameters.add(SqlHelper.param("dokId", dokId));
            parameters.add(SqlHelper.param("dKolejnyWDniu", dayNumber));
            SqlHelper.execute(conn, upDokSQL, parameters, "", false);
            return dayNumber;
        } catch (Throwable e) {
            throw new DokException("[TPcmDok.activateDokById] " + e.getMessage(), e);
        } finally {
            if (closeConn && conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Ustawia dokonczenie dokumentu na uzytkownika ktory go dokonczył
     *
     * @param dokId : id dokumentu
     * @param conn  : Otwarte połączenie z bazą danych
     * @throws DokException
     */
    public static void setDokUzId(Integer dokId, Integer uzId, DbConnection conn, boolean closeConn) throws DokException {
        try {
            // Only UzId changes here. Zmiana is not refreshed, unlike touchDok or setDayNumber.
            String upDokSQL = "Update Dok set UzId=:uzId where dokid =:dokId";
            ArrayList parameters = new ArrayList();
            parameters.add(SqlHelper.param("dokId", dokId));
            parameters.add(SqlHelper.param("uzId", uzId));
            SqlHelper.execute(conn, upDokSQL, parameters, "", false);
        } finally {
            if (closeConn && conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Przestempluj dokument
     *
     * @throws DokException
     */
    public static void touchDok(Integer dokId, DbConnection conn, boolean closeConn) throws DokException {
        try {
            // Refreshes only the Zmiana timestamp. The change-selection queries below compare
            // against this column, so touching a document makes it look changed to them.
            String upDokSQL = "Update Dok set Zmiana=GETDATE() where dokid =:dokId";
            ArrayList parameters = new ArrayList();
            parameters.add(SqlHelper.param("dokId", dokId));
            SqlHelper.execute(conn, upDokSQL, parameters, "", false);
        } finally {
            if (closeConn && conn != null) {
                conn.close();
            }
        }
    }

	/**
	 * Sets DataDod to the given Date and refreshes Zmiana in the same statement. Failures
	 * propagate unwrapped, and the connection is closed when closeConn is set.
	 */
	public static void setDokDataDod(Integer dokId,
			Date dataDod, DbConnection conn, boolean closeConn) throws DokException {

		try {
			String updSQL = "UPDATE Dok SET DataDod=:dataDod,Zmiana=GETDATE() WHERE dokid =:dokId";
			ArrayList params = new ArrayList();
			params.add(SqlHelper.param("dokId", dokId));
			params.add(SqlHelper.param("dataDod", dataDod));
			SqlHelper.execute(conn, updSQL, params, "", false);
		} finally {
			if (closeConn && conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * Ustawia numer dokumentu
	 *
	 * @param dokId    : id dokumentu
	 * @param conn     : Otwarte połączenie z bazą danych
	 * @param nrDok    : Numer dokumentu do ustawienia
	 * @param closeConn czy zamknac polaczenie do bazy danych
	 * @throws DokException
	 */
	public static void setDokNr(Integer dokId, DbConnection conn,
			String nrDok, boolean closeConn) throws DokException {
		try {
			// Sets NrDok without touching Zmiana. Note that the connection is the second parameter
			// here, before nrDok.
			String upDokSQL = "Update Dok set NrDok=:dokNr where dokid =:dokId";
			ArrayList parameters = new ArrayList();
			parameters.add(SqlHelper.param("dokId", dokId));
			parameters.add(SqlHelper.param("dokNr", nrDok));
			SqlHelper.execute(conn, upDokSQL, parameters, "", false);
		} finally {
			if (closeConn && conn != null) {
				conn.close();
			}
		}
	}

    /**
     * Uses QueryHelper's positional style (parameter 1 for the "?"), not SqlHelper's named
     * parameters. The row is shaped by DokRowMapper(true).
     */
    public static DataRow findDokById(Integer dokId, DbConnection conn, boolean closeConn) throws DokException {
        ArrayList parameters = QueryHelper.newParams();
        parameters.add(QueryHelper.param(1, dokId));
        // closeConn is passed straight to queryRow, which is left to close the connection.
        return QueryHelper.queryRow(conn, selectDok(), parameters, new DokRowMapper(true), closeConn);
    }

    /**
     * Pobiera z dok typ dokumentu
     *
     * @param dokId : Id dokumentu do pobrania z bazy danych
     * @param conn  : Otwarte połączenie z bazą danych
     * @throws DokException
     */
    public static DataRow findDokTypeById(Integer dokId, DbConnection conn, boolean closeConn) throws DokException {
        ArrayList parameters = QueryHelper.newParams();
        parameters.add(QueryHelper.param(1, dokId));
        // With a null mapper, the row holds only the two columns chosen in selectDokTypeById.
        return QueryHelper.queryRow(conn, selectDokTypeById(), parameters, null, closeConn);
    }

    // nazwy asortymentow towarow z dokumentu, ktore nie sa przydzielone do kasy
    public static DataValue findUnassignedAsort(DbConnection conn, int kasaId, int dokId, boolean closeConn) throws DokException {
        // When KasaAccess reports the feature as disabled, the query is skipped and an empty
        // STRUCT array is returned. The connection is still closed when requested.
        if (!KasaAccess.isEnabled(conn, false)) {
            if (closeConn) conn.close();
            return new DataArray(DataType.STRUCT);
        }
        ArrayList params = SqlHelper.newParams();
        params.add(SqlHelper.param("kasaId", kasaId));
        params.add(SqlHelper.param("dokId", dokId));
        DataArray result = new DataArray(DataType.STRUCT);
        // closeConn is handed to the query call. The cursor is then drained into result and closed
        // in the finally block.
        RowCursor rc = SqlHelper.query(conn, selectAsortForDok(), params, null, closeConn);
        try {
            while (rc.next()) {
                // Each row holds a single Nazwa column, as named in selectAsortForDok.
                result.add(rc.current());
            }
        } catch (DataAccessException e) {
            // A read failure while iterating is rethrown as DokException after the cursor is
            // closed.
            throw new DokException(e.getMessage(), e);
        } finally {
            rc.close();
        }
        return result;
    }

    /**
     * zwraca kolejny numer dokumentu w podanym dniu
     *
     * @throws DokException
     */
    public static int nextDayNumberForDate(DateValue data, DbConnection conn, boolean closeConn) throws DokException {
        // Looks only at documents whose Data equals the given value exactly, and binds it
        // positionally.
        String sql = "Select MAX(kolejnywdniu) as max from Dok WHERE Data=?";
        ArrayList parameters = QueryHelper.newParams();
        parameters.add(QueryHelper.param(1, data));
        Integer maxNr = QueryHelper.queryRow(conn, sql, parameters, null, closeConn).getInteger("max");
        // MAX is null when no document has that date or when none has a KolejnyWDniu, so numbering
        // starts at 1. Otherwise the result is the maximum plus one: a maximum of 7 gives 8.
        if (maxNr == null) return 1;
        return ++maxNr;
    }

    /**
     * zwraca licznik dnia danego dnia
     *
     * @throws DokException
     */
    public static int nextDayNumberForDok(int dokId, DbConnection conn, boolean closeConn) throws DokException {
        // The subquery takes the date from the document itself, so the scan covers all documents
        // sharing its Data, that document included.
        String sql = "Select MAX(kolejnywdniu) as max from Dok WHERE Data=(select Data from Dok where DokId=:dDokId)";
        ArrayList parameters = SqlHelper.newParams();
        parameters.add(SqlHelper.param("dDokId", dokId));
        Integer maxNr = SqlHelper.queryRow(conn, sql, parameters, null, closeConn).getInteger("max");
        // The same rule as nextDayNumberForDate: 1 when MAX is null, otherwise the maximum plus
        // one.
        if (maxNr == null) return 1;
        return ++maxNr;
    }

    /**
     * Matches the given dokid only when its typdok is 70 or 54. Any other type returns no row.
     */
    private static String selectSalesDokId() {
        return "SELECT dokid FROM Dok WHERE dokid = ? and ( typdok=70 OR typdok=54)";
    }

    /**
     * Odpytuje czy id podanego dokumentu to dokument sprzedaży
     *
     * @param dokId --> identyfikator dokumentu ktory ma zostać sprawdzony
     * @param conn  --> otwarte polaczenie do bazy danych
     * @return true gdy podany dokument jest dokumentem sprzedazy
     * @throws DokException
     */
    public static boolean isSalesDok(Integer dokId, DbConnection conn, boolean closeConn) throws DokException {
        ArrayList parameters = QueryHelper.newParams();
        parameters.add(QueryHelper.param(1, dokId));
        // A missing row, whether from an unknown id or a type outside the two listed, gives false.
        // Any returned row gives true.
        if (QueryHelper.queryRow(conn, selectSalesDokId(), parameters, QueryHelper.defaultMapper(), closeConn) == null)
            return false;
        else return true;
    }

    /**
     * Zapisuje dokument (insert gdy brak DokId, inaczej update)
     *
     * @throws DokException
     */
    public static int insertDok(DataRow dokAfterAllHandlers, String dokumentNumber, DbConnection conn, String schema, boolean closeConn, ConvertContext ctx) throws DokException {

    	// A DokId in the row switches the statement to UPDATE. Its value also becomes the last
    	// bound parameter.
    	Integer id = null;
        if (dokAfterAllHandlers.has("DokId")) {
            id = dokAfterAllHandlers.getInteger("DokId");
        }

        // Each column below starts with a default and is replaced only when the row has the key.
        // UzId and MagId default to 1.
        Integer uzytkownik = 1;
        if (dokAfterAllHandlers.has("UzId")) {
            uzytkownik = dokAfterAllHandlers.getInteger("UzId");
        }

        Integer magazyn = 1;
        if (dokAfterAllHandlers.has("MagId")) {
            magazyn = dokAfterAllHandlers.getInteger("MagId");
        }
        // The three dates default to the current moment from DateUtil.now(), wrapped as
        // java.sql.Timestamp so that the time of day is kept when bound.
        Date data = new Timestamp(DateUtil.now().toDate().getTime());
        if (dokAfterAllHandlers.has("Data")) {
            data = dokAfterAllHandlers.getDate("Data");
        }
        Date dataDod = new Timestamp(DateUtil.now().toDate().getTime());
        if (dokAfterAllHandlers.has("DataDod")) {
            dataDod = dokAfterAllHandlers.getDate("DataDod");
        }

        Date dataPom = new Timestamp(DateUtil.now().toDate().getTime());
        if (dokAfterAllHandlers.has("DataPom")) {
            dataPom = dokAfterAllHandlers.getDate("DataPom");
        }

        // TypDok defaults to 0, and Aktywny defaults to 1, so a new document is active unless the
        // row says otherwise.
        int typDok = 0;
        if (dokAfterAllHandlers.has("TypDok")) {
            typDok = dokAfterAllHandlers.getInteger("TypDok");
        }
        int aktywny = 1;
        if (dokAfterAllHandlers.has("Aktywny")) {
            aktywny = dokAfterAllHandlers.getInteger("Aktywny");
        }
        int opcja1 = 0;
        if (dokAfterAllHandlers.has("Opcja1")) {
            opcja1 = dokAfterAllHandlers.getInteger("Opcja1");
        }
        int opcja2 = 0;
        if (dokAfterAllHandlers.has("Opcja2")) {
            opcja2 = dokAfterAllHandlers.getInteger("Opcja2");
        }
        int opcja3 = 0;
        if (dokAfterAllHandlers.has("Opcja3")) {
            opcja3 = dokAfterAllHandlers.getInteger("Opcja3");
        }
        int opcja4 = 0;
        if (dokAfterAllHandlers.has("Opcja4")) {
            opcja4 = dokAfterAllHandlers.getInteger("Opcja4");
        }
        int opcja5 = 0;
        // Opcja5..8, Param5..6 and Kwota11..12 also check get(...) != null. A key that is present
        // but holds null keeps the default 0 for these columns.
        if (dokAfterAllHandlers.has("Opcja5") && dokAfterAllHandlers.get("Opcja5") != null) {
            opcja5 = dokAfterAllHandlers.getInteger("Opcja5");
        }
        int opcja6 = 0;
        if (dokAfterAllHandlers.has("Opcja6") && dokAfterAllHandlers.get("Opcja6") != null) {
            opcja6 = dokAfterAllHandlers.getInteger("Opcja6");
        }
        int opcja7 = 0;
        if (dokAfterAllHandlers.has("Opcja7") && dokAfterAllHandlers.get("Opcja7") != null) {
            opcja7 = dokAfterAllHandlers.getInteger("Opcja7");
        }
        int opcja8 = 0;
        if (dokAfterAllHandlers.has("Opcja8") && dokAfterAllHandlers.get("Opcja8") != null) {
            opcja8 = dokAfterAllHandlers.getInteger("Opcja8");
        }

        int cenyZakBrutto = 0;
        if (dokAfterAllHandlers.has("CenyZakBrutto")) {
            cenyZakBrutto = dokAfterAllHandlers.getInteger("CenyZakBrutto");
        }

        // CenySpBrutto and PoziomCen default to 1. CenyZakBrutto, FormaPlat and TerminPlat default
        // to 0.
        int cenySpBrutto = 1;
        if (dokAfterAllHandlers.has("CenySpBrutto")) {
            cenySpBrutto = dokAfterAllHandlers.getInteger("CenySpBrutto");
        }
        int formaPlat = 0;
        if (dokAfterAllHandlers.has("FormaPlat")) {
            formaPlat = dokAfterAllHandlers.getInteger("FormaPlat");
        }
        int terminPlat = 0;
        if (dokAfterAllHandlers.has("TerminPlat")) {
            terminPlat = dokAfterAllHandlers.getInteger("TerminPlat");
        }
        int poziomCen = 1;
        if (dokAfterAllHandlers.has("PoziomCen")) {
            poziomCen = dokAfterAllHandlers.getInteger("PoziomCen");
        }
        // Missing percent and money keys become BigDecimal.ZERO. Present ones pass through
        // DecimalConverter with ctx, as in updateDokFields.
        BigDecimal rabatProc = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("RabatProc")) {
            rabatProc = DecimalConverter.toPercent(dokAfterAllHandlers.getValue("RabatProc"), ctx);
        }

        BigDecimal netto = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Netto")) {
            netto = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Netto"), ctx);
        }
        BigDecimal podatek = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Podatek")) {
            podatek = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Podatek"), ctx);
        }
        BigDecimal nettoUslugi = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("NettoUslugi")) {
            nettoUslugi = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("NettoUslugi"), ctx);
        }
        BigDecimal podatekUslugi = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("PodatekUslugi")) {
            podatekUslugi = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("PodatekUslugi"), ctx);
        }
        BigDecimal nettoDet = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("NettoDet")) {
            nettoDet = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("NettoDet"), ctx);
        }
        BigDecimal podatekDet = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("PodatekDet")) {
            podatekDet = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("PodatekDet"), ctx);
        }
        BigDecimal nettoDetUslugi = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("NettoDetUslugi")) {
            nettoDetUslugi = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("NettoDetUslugi"), ctx);
        }
        BigDecimal podatekDetUslugi = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("PodatekDetUslugi")) {
            podatekDetUslugi = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("PodatekDetUslugi"), ctx);
        }
        BigDecimal nettoMag = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("NettoMag")) {
            nettoMag = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("NettoMag"), ctx);
        }
        BigDecimal podatekMag = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("PodatekMag")) {
            podatekMag = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("PodatekMag"), ctx);
        }
        BigDecimal nettoMagUslugi = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("NettoMagUslugi")) {
            nettoMagUslugi = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("NettoMagUslugi"), ctx);
        }
        BigDecimal podatekMagUslugi = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("PodatekMagUslugi")) {
            podatekMagUslugi = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("PodatekMagUslugi"), ctx);
        }
        BigDecimal razem = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Razem")) {
            razem = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Razem"), ctx);
        }
        BigDecimal doZaplaty = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("DoZaplaty")) {
            doZaplaty = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("DoZaplaty"), ctx);
        }
        BigDecimal zaplacono = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Zaplacono")) {
            zaplacono = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Zaplacono"), ctx);
        }
        BigDecimal kwota1 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota1")) {
            kwota1 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota1"), ctx);
        }
        BigDecimal kwota2 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota2")) {
            kwota2 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota2"), ctx);
        }
        BigDecimal kwota3 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota3")) {
            kwota3 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota3"), ctx);
        }
        BigDecimal kwota4 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota4")) {
            kwota4 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota4"), ctx);
        }
        BigDecimal kwota5 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota5")) {
            kwota5 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota5"), ctx);
        }
        BigDecimal kwota6 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota6")) {
            kwota6 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota6"), ctx);
        }
        BigDecimal kwota7 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota7")) {
            kwota7 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota7"), ctx);
        }
        BigDecimal kwota8 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota8")) {
            kwota8 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota8"), ctx);
        }
        BigDecimal kwota9 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota9")) {
            kwota9 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota9"), ctx);
        }
        BigDecimal kwota10 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota10")) {
            kwota10 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota10"), ctx);
        }


        // Param1..Param4 and EksportFK default to 0.
        int param1 = 0;
        if (dokAfterAllHandlers.has("Param1")) {
            param1 = dokAfterAllHandlers.getInteger("Param1");
        }
        int param2 = 0;
        if (dokAfterAllHandlers.has("Param2")) {
            param2 = dokAfterAllHandlers.getInteger("Param2");
        }

        Integer param3 = 0;
        if (dokAfterAllHandlers.has("Param3")) {
            param3 = dokAfterAllHandlers.getInteger("Param3");
        }
        int param4 = 0;
        if (dokAfterAllHandlers.has("Param4")) {
            param4 = dokAfterAllHandlers.getInteger("Param4");
        }

        int param5 = 0;
        if (dokAfterAllHandlers.has("Param5") && dokAfterAllHandlers.get("Param5") != null) {
            param5 = dokAfterAllHandlers.getInteger("Param5");
        }
        int param6 = 0;
        if (dokAfterAllHandlers.has("Param6") && dokAfterAllHandlers.get("Param6") != null) {
            param6 = dokAfterAllHandlers.getInteger("Param6");
        }

        int eksportFK = 0;
        if (dokAfterAllHandlers.has("EksportFK")) {
            eksportFK = dokAfterAllHandlers.getInteger("EksportFK");
        }
        // KolejnyWDniu is read in both cases, but it is bound only on the INSERT path below,
        // because the UPDATE statement has no slot for it.
        int kolejnyWDniu = 0;
        if (dokAfterAllHandlers.has("KolejnyWDniu")) {
            kolejnyWDniu = dokAfterAllHandlers.getInteger("KolejnyWDniu");
        }

        BigDecimal kwota11 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota11") && dokAfterAllHandlers.get("Kwota11") != null) {
            kwota11 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota11"), ctx);
        }

        BigDecimal kwota12 = BigDecimal.ZERO;
        if (dokAfterAllHandlers.has("Kwota12") && dokAfterAllHandlers.get("Kwota12") != null) {
            kwota12 = DecimalConverter.toAmount(dokAfterAllHandlers.getValue("Kwota12"), ctx);
        }

        // paramcounter yields the positions 1, 2, 3, ... in the order the values are added. That
        // order must follow the column order in buildInsertDokSql.
        int paramcounter = 1;
        ArrayList parameters = QueryHelper.newParams();
        parameters.add(QueryHelper.param(paramcounter++, uzytkownik));
        parameters.add(QueryHelper.param(paramcounter++, magazyn));
        parameters.add(QueryHelper.param(paramcounter++, data));
        // On INSERT, KolejnyWDniu is the fourth value, placed between Data and DataDod. On UPDATE
        // it is skipped, so DataDod moves up to position 4.
        if(id == null) {
            parameters.add(QueryHelper.param(paramcounter++, kolejnyWDniu));
        }
        parameters.add(QueryHelper.param(paramcounter++, dataDod));
        parameters.add(QueryHelper.param(paramcounter++, dataPom));
        // NrDok always comes from the dokumentNumber argument, never from a key in the row.
        parameters.add(QueryHelper.param(paramcounter++, dokumentNumber));
        parameters.add(QueryHelper.param(paramcounter++, typDok));
        parameters.add(QueryHelper.param(paramcounter++, aktywny));
        parameters.add(QueryHelper.param(paramcounter++, opcja1));
        parameters.add(QueryHelper.param(paramcounter++, opcja2));
        parameters.add(QueryHelper.param(paramcounter++, opcja3));
        parameters.add(QueryHelper.param(paramcounter++, opcja4));

        // The flag is read once and used both to add the four Opcja values and to choose the SQL
        // text. This keeps the placeholder count and the bound values in step: 53 without the
        // flag, 57 with it.
        boolean extendedOpcje = DokService.extendedOpcjeEnabled();
        if(extendedOpcje) {
            parameters.add(QueryHelper.param(paramcounter++, opcja5));
            parameters.add(QueryHelper.param(paramcounter++, opcja6));
            parameters.add(QueryHelper.param(paramcounter++, opcja7));
            parameters.add(QueryHelper.param(paramcounter++, opcja8));
        }

        parameters.add(QueryHelper.param(paramcounter++, cenyZakBrutto));
        parameters.add(QueryHelper.param(paramcounter++, cenySpBrutto));
        parameters.add(QueryHelper.param(paramcounter++, formaPlat));
        parameters.add(QueryHelper.param(paramcounter++, terminPlat));
        parameters.add(QueryHelper.param(paramcounter++, poziomCen));
        parameters.add(QueryHelper.param(paramcounter++, rabatProc));
        parameters.add(QueryHelper.param(paramcounter++, netto));
        parameters.add(QueryHelper.param(paramcounter++, podatek));
        parameters.add(QueryHelper.param(paramcounter++, nettoUslugi));
        parameters.add(QueryHelper.param(paramcounter++, podatekUslugi));
        parameters.add(QueryHelper.param(paramcounter++, nettoDet));
        parameters.add(QueryHelper.param(paramcounter++, podatekDet));
        parameters.add(QueryHelper.param(paramcounter++, nettoDetUslugi));
        parameters.add(QueryHelper.param(paramcounter++, podatekDetUslugi));
        parameters.add(QueryHelper.param(paramcounter++, nettoMag));
        parameters.add(QueryHelper.param(paramcounter++, podatekMag));
        parameters.add(QueryHelper.param(paramcounter++, nettoMagUslugi));
        parameters.add(QueryHelper.param(paramcounter++, podatekMagUslugi));
        parameters.add(QueryHelper.param(paramcounter++, razem));
        parameters.add(QueryHelper.param(paramcounter++, doZaplaty));
        parameters.add(QueryHelper.param(paramcounter++, zaplacono));
        parameters.add(QueryHelper.param(paramcounter++, kwota1));
        parameters.add(QueryHelper.param(paramcounter++, kwota2));
        parameters.add(QueryHelper.param(paramcounter++, kwota3));
        parameters.add(QueryHelper.param(paramcounter++, kwota4));
        parameters.add(QueryHelper.param(paramcounter++, kwota5));
        parameters.add(QueryHelper.param(paramcounter++, kwota6));
        parameters.add(QueryHelper.param(paramcounter++, kwota7));
        parameters.add(QueryHelper.param(paramcounter++, kwota8));
        parameters.add(QueryHelper.param(paramcounter++, kwota9));
        parameters.add(QueryHelper.param(paramcounter++, kwota10));
        parameters.add(QueryHelper.param(paramcounter++, param1));
        parameters.add(QueryHelper.param(paramcounter++, param2));
        parameters.add(QueryHelper.param(paramcounter++, param3));
        parameters.add(QueryHelper.param(paramcounter++, param4));
        parameters.add(QueryHelper.param(paramcounter++, eksportFK));
        // Kwota11, Kwota12, Param5 and Param6 come after EksportFK, matching the tail of both SQL
        // variants, where Zmiana uses getdate() instead of a placeholder.
        parameters.add(QueryHelper.param(paramcounter++, kwota11));
        parameters.add(QueryHelper.param(paramcounter++, kwota12));
        parameters.add(QueryHelper.param(paramcounter++, param5));
        parameters.add(QueryHelper.param(paramcounter++, param6));

        // Only the UPDATE path ends with the id, which fills "Where DokId=?".
        if(id != null) {
            parameters.add(QueryHelper.param(paramcounter++, id));
        }

        // Returns whatever executeForId yields. findOrCreateDokForKasa uses the value from the
        // INSERT path as the new document's dokid.
        return QueryHelper.executeForId(conn, buildInsertDokSql(id, extendedOpcje), parameters, schema, closeConn);

    }


    /**
     * Generuje (lub znajduje jeśli istnieje) dokument typu 52 (tekst koszyków i Vat'ów) i zwraca go
     * @param kasaId --> identyfikator kasy dla której ma być zwrócony dokument
     * @param data           --> dzień, na który ma być zwrócony dokument
     * @return wygenerowany (lub znaleziony jeśli istnieje) dokument
     */
    public static DataRow buildDokWithBasketsVat(int kasaId, DateValue data, boolean showVatRates, DbConnection conn, String schema, boolean closeConn, ConvertContext ctx) throws ReportException {
        try {
            // Looks up the active type-52 document for this register and day, and creates it if it
            // is missing. The report data below is read for that document's dokid.
            DataRow dokument = findOrCreateDokForKasa(52, kasaId, data, true, conn, schema, ctx);
            int dokId = dokument.getInteger("dokid");
            DataArray koszyki = new DataArray(DataType.STRUCT);
            // The loop covers i from 40 through 63, which is 24 slots. Each slot found is stored
            // with "godzina" set to i - 40, so the values run from 0 to 23. For example, slot 45
            // is reported as 5.
            int startCount = 40;
            int endCount = 24 + startCount;

            for (int i = startCount; i < endCount; i++) {
                // A null result means nothing is stored for that slot, and the slot is left out of
                // the list rather than added as an empty entry.
                DataRow koszyk = HourEntryDao.findForHour(dokId, i, conn, false);
                if (koszyk != null) {
                    DataMap koszykRow = new DataMap();
                    koszykRow.put("tekst", koszyk.getString("tekst"));
                    // Entries are added in ascending slot order, because the loop runs upward.
                    koszykRow.put("godzina", i - startCount);
                    koszyki.add(koszykRow);
                }
            }


            DataValue inputVat = new DataArray(DataType.STRUCT);
            // When showVatRates is false, "stawkiVat" still holds an empty STRUCT array, so the
            // report variable always exists.
            if (showVatRates) {
                inputVat = VatRateDao.listForDok(dokId, conn, false);
            }
            // Every currency row for the document is copied into an array before the cursor is
            // closed.
            RowCursor rc = CurrencyDao.listForDok(dokId, conn, false);
            DataArray currencies = new DataArray(DataType.STRUCT);
            while (rc.next()) {
                currencies.add(rc.current());
            }
            rc.close();
            DataMap reportVariables = new DataMap();
            reportVariables.put("koszyki", koszyki);
            reportVariables.put("stawkiVat", inputVat);
            reportVariables.put("waluty", currencies);
            // The three lists are merged with the document row under the keys "koszyki",
            // "stawkiVat" and "waluty".
            return ResultBuilder.merge(dokument, reportVariables);

        } catch (DokException e) {
            // Both DokException and DataAccessException are rethrown as ReportException, and the
            // finally block then closes the connection if asked.
            throw new ReportException(e.getMessage(), e);
        } catch (DataAccessException e) {
            throw new ReportException(e.getMessage(), e);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    /**
     * Generuje (lub znajduje jeśli istnieje) dokument typu 20 (towary ze wszystkimi pozycjami) i zwraca go
     *
     * @param kasaId          --> identyfikator kasy dla której ma być zwrócony dokument
     * @param data            --> dzień, na który ma być zwrócony dokument
     * @return wygenerowany (lub znaleziony jeśli istnieje) dokument
     */
    public static DataRow buildDokWithItems(int kasaId, DateValue data, DbConnection conn, String schema, boolean closeConn, ConvertContext ctx) throws ServiceException {
        try {
            final int typDok = 20;
            // The same find-or-create step as the type-52 report, here for type 20 and active
            // documents only.
            DataRow dokument = findOrCreateDokForKasa(typDok, kasaId, data, true, conn, schema, ctx);
            DataArray dokWithItems = new DataArray(DataType.STRUCT);
            // Every PozDok line of the document is copied into "towary" before the cursor is
            // closed.
            RowCursor rowCursor = PozDokDao.listByDok(dokument.getInteger("dokid"), conn, false);
            while (rowCursor.next()) {
                dokWithItems.add(rowCursor.current());
            }
            rowCursor.close();
            DataMap reportVariables = new DataMap();
            reportVariables.put("towary", dokWithItems);
            return ResultBuilder.merge(dokument, reportVariables);
        } catch (DokException e) {
            // Failures are wrapped in ServiceException here, not ReportException as in
            // buildDokWithBasketsVat.
            throw new ServiceException(e.getMessage(), e);
        } catch (DataAccessException e) {
            throw new ServiceException(e.getMessage(), e);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

    /**
     * Zwraca dok na podany dzień... jeśli nie ma to generuje taki i zwraca go
     *
     * @param typDok         --> typ dokumentu
     * @param kasaId         --> identyfikator kasy dla której ma być zwrócony dokument
     * @param data           --> data dokumentu ktory ma być zwrócony
     * @param conn           --> otwarte połączenie do bazy danych
     * @return Znaleziony dokument
     * @throws DokException
     */
    private static DataRow findOrCreateDokForKasa(int typDok, int kasaId, DateValue data, boolean aktywny, DbConnection conn, String schema, ConvertContext ctx) throws DokException, DataAccessException {
        // Joins dokkasa so that only documents linked to this register match. On the found path,
        // the row therefore carries the columns of both tables.
        String selectQuery = "SELECT * from dok D join dokkasa K ON (K.dokid=D.dokid) WHERE D.data = :data AND  D.typDok = :typdok AND kasaid = :kasaid";

        // With aktywny true, inactive documents are ignored, and one will be created even if an
        // inactive document already matches.
        if (aktywny) {
            selectQuery += " AND D.Aktywny = 1";
        }


        ArrayList parameters = SqlHelper.newParams();
        parameters.add(SqlHelper.param("data", data));
        parameters.add(SqlHelper.param("typdok", typDok));
        parameters.add(SqlHelper.param("kasaid", kasaId));
        // The cursor is opened with closeConn false because the same connection is still needed
        // for the possible insert.
        RowCursor rc = SqlHelper.query(conn, selectQuery, parameters, new DokRowMapper(false), false);

        int count = 0;
        DataRow dokument = null;
        // Every row is read in order to count the matches. The last one read is kept, and it is
        // returned only when the count is 1.
        while (rc.next()) {
            dokument = rc.current();
            count++;
        }
        rc.close();
        // None found: a new document is built. This needs an active register, because its magid,
        // Numer and stanowisko feed the document number.
        if (count == 0) {
            DataRow kasa = KasaDao.findActive(kasaId, conn, false);
            // Without an active register, nothing is created and DokException is thrown.
            if (kasa == null) {
                throw new DokException("Brak aktywnej kasy pos premium o identyfikatorze " + kasaId);
            }
            // The number is formatted before the insert, with a pay type of 0. Fetching it
            // advances the counter for this type and magid.
            String dokumentNumber = formatDokNumber(
                    conn,
                    typDok,
                    kasa.getInteger("magid"),
                    data,
                    kasa.getInteger("Numer"),
                    kasa.getString("stanowisko"),
                    0
            );
			DataMap map = new DataMap();
            // The day number is computed from documents already stored with the same Data, so the
            // new document follows them. With none stored, it gets 1.
            map.put("KolejnyWDniu", Integer.valueOf(nextDayNumberForDate(data, conn, false)));
            map.put("Data", data.toDate());
            map.put("DataDod", data.toDate());
			map.put("DataPom", data.toDate());
            map.put("TypDok", Integer.valueOf(typDok));
            map.put("magid", kasa.getInteger("magid"));
            map.put("uzid", Integer.valueOf(UserDao.currentUserId(conn, false)));
            // The map has no DokId, so insertDok runs an INSERT and returns the new id.
            int dokid = insertDok(map, dokumentNumber, conn, schema, false, ctx);
            // The link to the register has to follow the insert, because it needs the new dokid.
            // Without it, the lookup above would not find this document on the next call.
            CashRegisterLinker.link(kasaId, dokid, conn, false);
            // The row is reloaded from Dok alone, so values set by the database, such as Zmiana,
            // are included. Unlike the found path, it has no dokkasa columns.
            return findDokById(Integer.valueOf(dokid), conn, false);
        }
        if(count == 1) {
            return dokument;
        }
        // Two or more matching documents are an error, and the message shows the date formatted as
        // dd.MM.yyyy.
        throw new DokException("W bazie jest więcej niż jeden dokument typu " + typDok + " wystawiony w dniu " + data.format("dd.MM.yyyy"));
    }


    private static String formatDokNumber(DbConnection conn, int typDok, int magId, DateValue data, int kasaNumerId, String kasaNumerStanowiska, int kasaPayType) throws DokException {
        // The counter row supplies "counter", "countermag" and the "format" pattern for this type
        // and warehouse. The true and false flags are passed as they stand.
        DataRow counter = CounterDao.nextCounter(conn, typDok, magId, true, false);
        PlaceholderValues contextMap = PlaceholderFormatter.createValues();
        // "counter" becomes the number placeholder and "countermag" the counter placeholder. The
        // date, register number, stanowisko and pay type fill the rest.
        contextMap.setNumber(counter.getInteger("counter"));
        contextMap.setCounter(counter.getInteger("countermag"));
        contextMap.setDate(data);
        contextMap.setKasaNumber(Integer.valueOf(kasaNumerId));
        contextMap.setStanowisko(kasaNumerStanowiska);
        contextMap.setPayType(kasaPayType);
        // The result is the counter's own format string with its placeholders replaced by the
        // values set above.
        return PlaceholderFormatter.format(counter.getString("format"), contextMap);
    }

    /**
     * Returns a cursor of DokId and Zmiana for documents whose Zmiana is later than odDaty, whose
     * type is one of typDoks, and which belong through DokKontr to the Sklep with the given
     * NrSklepu. The Data and rola filters are optional.
     */
    public static RowCursor selectChangedDoks(DbConnection conn, int nrSklepu, int[] typDoks,
                                              DateValue odDaty, DateValue StartPierwszejWymianyDanych, RolaFilter rola, boolean closeConn) {

        ArrayList params = SqlHelper.newParams();
        params.add(SqlHelper.param("odDaty", odDaty));
        params.add(SqlHelper.param("NrSklepu", nrSklepu));

        // Data is ignored here, so only documents changed strictly after odDaty are selected.
        StringBuffer sql = new StringBuffer("Select DokId, Zmiana From Dok ");
        sql.append(" Where Zmiana > :odDaty ");

        // The requested types are ORed inside one parenthesis.
        for (int i = 0; i < typDoks.length; i++) {
            // For typDoks {6, 49}, this builds " and ( TypDok = :TypDok0 or TypDok = :TypDok1",
            // and the closing parenthesis is added below. Each type is bound under its own indexed
            // name.
            sql.append((i == 0 ? " and ( " : " or ") + "TypDok = :TypDok" + i);
            params.add(SqlHelper.param("TypDok" + i, typDoks[i]));
        }
        // With an empty array, no parenthesis is opened, so none is closed and the query has no
        // type filter.
        if (typDoks.length > 0) sql.append(" ) ");

        // Keeps only documents whose DokKontr contractor is a Sklep row with the requested
        // NrSklepu.
        sql.append(" and dokId in (select DokId from DokKontr where KontrId in ( select SklepId from Sklep where NrSklepu = :NrSklepu))");

        // Document dates are also limited, from StartPierwszejWymianyDanych onward, when that
        // value is given, odDaty is later than it, and the first type is 6 or 49.
        if (StartPierwszejWymianyDanych != null && odDaty.compareTo(StartPierwszejWymianyDanych) > 0
                && (typDoks[0] == 6 || typDoks[0] == 49)
                ) {

            try {
                // toTimestamp runs before params.add. If it throws, neither the parameter nor the
                // SQL condition is added, so the two stay consistent.
                params.add(SqlHelper.param("StartPierwszejWymianyDanych", StartPierwszejWymianyDanych.toTimestamp()));
                sql.append(" AND dok.Data >=:StartPierwszejWymianyDanych ");
            } catch (DateRangeException e) {
                // A DateRangeException only prints the stack trace, and the query then runs
                // without the Data lower bound.
                e.printStackTrace();
            }
        }

        String rolaKlauzula = null;

        // DIFFERENT keeps warehouses whose Sklep rola is not 2, ONLY keeps rola equal to 2, and
        // any other value adds no rola filter.
        if (rola == RolaFilter.DIFFERENT) {
            rolaKlauzula = "<>2";

        } else if (rola == RolaFilter.ONLY) {
            rolaKlauzula = "=2";
        }

        if (rolaKlauzula != null) {
            // rolaKlauzula is one of the two fixed strings above, so only constant text is
            // concatenated into the SQL.
            sql.append(" and magid in (select magid from Sklep where rola" + rolaKlauzula + ") ");
        }

        // closeConn is passed to the query call, which then owns closing the connection.
        return SqlHelper.query(conn, sql.toString(), params, new RowMapper(), closeConn);
    }


    /**
     * Returns DokId and Zmiana for documents changed after odDaty, optionally limited to warehouse
     * magId. One path handles type 9 and the other handles any list of types.
     */
    public static RowCursor selectChangedDoksByType(DbConnection conn, int magId, int[] typDoks, DateValue odDaty, DateValue StartPierwszejWymianyDanych, boolean closeConn) {

        ArrayList params = SqlHelper.newParams();
        params.add(SqlHelper.param("odDaty", odDaty));


        String sql = "";
        // Scans typDoks for the value 9. Finding it switches to a dedicated query that covers type
        // 9 only, and every other type in the array is then ignored.
        boolean noType9 = true;
        for (int i = 0; i < typDoks.length; i++) {
            if (typDoks[i] == 9) {
                noType9 = false;
                break;
            }
        }
        // The LEFT JOIN to TekstDok can repeat a document once per text row, and DISTINCT
        // collapses those repeats back to one row per dokId.
        if (!noType9) {
            // typDoks zawiera typ 9
            sql = "SELECT DISTINCT Dok.dokId, Zmiana FROM Dok LEFT JOIN TekstDok on (Dok.DokId = TekstDok.DokId)"
                    + " WHERE Zmiana > :odDaty ";
            // A magId of 0 or less means no warehouse filter, and the MagId parameter is then not
            // bound.
            if (magId > 0) {
                sql += " AND Dok.MagId =:MagId ";
                params.add(SqlHelper.param("MagId", magId));
            }
            sql += " and ( Dok.TypDok = 9  )";
            // Leaves out any type-9 document that has a TekstDok row with Znaczenie 119 and Tekst
            // '0'.
            sql += " and (not  exists (select * from TekstDok where Znaczenie=119 and Tekst='0' and TekstDok.DokId = Dok.DokId)) ";
        } else {
            // The general path starts with the same Zmiana and optional MagId conditions, and the
            // type list is appended after them.
            sql = "SELECT DokId,Zmiana FROM Dok WHERE ";
            sql += " Zmiana > :odDaty ";
            if (magId > 0) {
                sql += " AND MagId =:MagId ";
                params.add(SqlHelper.param("MagId", magId));
            }
            // A null or empty typDoks leaves the query with no type filter and skips the Data
            // bound as well.
            if (typDoks != null && typDoks.length > 0) {
                sql += " AND ";
                for (int i = 0; i < typDoks.length; i++) {
                    if (i == 0) {
                        sql += " ( ";
                    }
                    if (i > 0) {
                        sql += " OR ";
                    }
                    sql += "TypDok = :TypDok" + i;
                    params.add(SqlHelper.param("TypDok" + i, typDoks[i]));
                }
                // For typDoks {2, 3, 6}, the clause is " AND  ( TypDok = :TypDok0 OR TypDok =
                // :TypDok1 OR TypDok = :TypDok2 ) ".
                sql += " ) ";

                // The Data lower bound applies only when the first type is 16 or 4, or when the
                // array is exactly {2, 3, 6} in that order, and also only when odDaty is later
                // than StartPierwszejWymianyDanych.
                if (StartPierwszejWymianyDanych != null && odDaty.compareTo(StartPierwszejWymianyDanych) > 0
                        && (typDoks[0] == 16 || typDoks[0] == 4 || (typDoks.length == 3 && typDoks[0] == 2 && typDoks[1] == 3 && typDoks[2] == 6))
                        ) {

                    try {
                        // As in selectChangedDoks, a failed toTimestamp adds neither the parameter
                        // nor the condition, and the stack trace is printed.
                        params.add(SqlHelper.param("StartPierwszejWymianyDanych", StartPierwszejWymianyDanych.toTimestamp()));
                        sql += " AND dok.Data >=:StartPierwszejWymianyDanych ";
                    } catch (DateRangeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns the open cursor. closeConn is handed to SqlHelper.query.
        return SqlHelper.query(conn, sql, params, new RowMapper(), closeConn);
    }


    /**
     * Despite the method name, the value returned is the document's Zmiana, its last-change stamp,
     * not its Data column.
     */
    public static DateValue getDokDate(DbConnection conn, int dokId, boolean closeConn) throws DokException {
        ArrayList params = SqlHelper.newParams();
        String sql = "SELECT DokId,Zmiana FROM Dok WHERE DokId =:DokId ";
        params.add(SqlHelper.param("DokId", dokId));

        DataRow map = SqlHelper.queryRow(conn, sql, params, new RowMapper(), closeConn);
        // An unknown dokId returns null instead of throwing.
        if (map == null) return null;
        // The stored Zmiana is converted to a DateValue through DateUtil.from.
        return DateUtil.from(map.getDate("Zmiana"));
    }

    /**
     * Returns a cursor of dokid values of one type in ascending order. The owner (uzid) filter is
     * optional, and so is a lower bound that excludes the given id.
     */
    public static RowCursor selectDokIds(int typDok, Integer uzid, Integer fromIdExcl, DbConnection conn, boolean closeConn) {
        ArrayList params = SqlHelper.newParams();
        params.add(SqlHelper.param("typdok", typDok));
        String sql = "SELECT dokid FROM Dok WHERE typdok = :typdok";
        if (uzid != null) {
            sql += " AND uzid = :uzid";
            params.add(SqlHelper.param("uzid", uzid));
        }
        if (fromIdExcl != null) {
            // The comparison is strict. With fromIdExcl 100, the first id returned is 101 or
            // higher, so the last id of one batch can be passed in to start the next.
            sql += " AND dokid > :dokid";
            params.add(SqlHelper.param("dokid", fromIdExcl));
        }
        // Ordering by dokid keeps the ids ascending, which the exclusive lower bound relies on
        // when batches are chained.
        sql += " ORDER BY dokid";
        try {
            // The query itself is given false, so the finally block below is the only place this
            // method closes the connection.
            return SqlHelper.query(conn, sql, params, SqlHelper.columnMapper("dokid", "dokid"), false);
        } finally {
            if (closeConn) {
                conn.close();
            }
        }
    }

}

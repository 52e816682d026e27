/*
 * Holds the values of one PozDok position in fields set one by one, then writes them all with a
 * single INSERT through SqlHelper.execute. Setters only store; nothing is read back, checked or
 * converted until save passes each field under its column's name.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One document position (PozDok row), filled by PozDokDao.mapRecord and saved as a new row.
 */
public class PozDokRecord {

	/**
	 * Int fields default to 0, so an unset one is written as 0, not null.
	 */
	private int dokId;
	private int kolejnosc;
	private int nrPozycji;
	private int towId;
	private int typPoz;
	/**
	 * Length and Integer fields stay null until set, and an unset one goes into the row as a null
	 * parameter.
	 */
	private Length iloscPlus;
	private Length iloscMinus;
	private int poziomCen;
	private int metoda;
	private Length cenaDomyslna;
	private Length cenaPrzedRab;
	private Length rabatProc;
	private Length cenaPoRab;
	private Length wartosc;
	private Length cenaDet;
	private Length cenaMag;
	/**
	 * Stawka is an int and so never null, unlike stawkaDod below.
	 */
	private int stawka;
	private int typTowaru;
	private Length ileWZgrzewce;
	/**
	 * Boxed, so an unset value is passed as null rather than 0.
	 */
	private Integer stawkaDod;
	private Length netto;
	private Length podatek;

	public void setDokId(int dokId) {
		this.dokId = dokId;
	}

	public void setKolejnosc(int kolejnosc) {
		this.kolejnosc = kolejnosc;
	}

	public void setNrPozycji(int nrPozycji) {
		this.nrPozycji = nrPozycji;
	}

	public void setTowId(int towId) {
		this.towId = towId;
	}

	public void setTypPoz(int typPoz) {
		this.typPoz = typPoz;
	}

	public void setIloscPlus(Length iloscPlus) {
		this.iloscPlus = iloscPlus;
	}

	public void setIloscMinus(Length iloscMinus) {
		this.iloscMinus = iloscMinus;
	}

	public void setPoziomCen(int poziomCen) {
		this.poziomCen = poziomCen;
	}

	public void setMetoda(int metoda) {
		this.metoda = metoda;
	}

	public void setCenaDomyslna(Length cenaDomyslna) {
		this.cenaDomyslna = cenaDomyslna;
	}

	public void setCenaPrzedRab(Length cenaPrzedRab) {
		this.cenaPrzedRab = cenaPrzedRab;
	}

	public void setRabatProc(Length rabatProc) {
		this.rabatProc = rabatProc;
	}

	public void setCenaPoRab(Length cenaPoRab) {
		this.cenaPoRab = cenaPoRab;
	}

	public void setWartosc(Length wartosc) {
		this.wartosc = wartosc;
	}

	public void setCenaDet(Length cenaDet) {
		this.cenaDet = cenaDet;
	}

	public void setCenaMag(Length cenaMag) {
		this.cenaMag = cenaMag;
	}

	public void setStawka(int stawka) {
		this.stawka = stawka;
	}

	public void setTypTowaru(int typTowaru) {
		this.typTowaru = typTowaru;
	}

	public void setIleWZgrzewce(Length ileWZgrzewce) {
		this.ileWZgrzewce = ileWZgrzewce;
	}

	public void setStawkaDod(Integer stawkaDod) {
		this.stawkaDod = stawkaDod;
	}

	public void setNetto(Length netto) {
		this.netto = netto;
	}

	public void setPodatek(Length podatek) {
		this.podatek = podatek;
	}

	/**
	 * Inserts the record as a new PozDok row with every column it holds; StawkaDod, Netto and
	 * Podatek are written as null while unset.
	 */
	public void save(boolean isNew, DbConnection conn, boolean closeConnection) {
		// Columns and :placeholders come in the same order; a new column needs a field, a
		// placeholder here and a matching param below.
		String sql = "INSERT INTO PozDok (DokId, Kolejnosc, NrPozycji, TowId, TypPoz, IloscPlus, IloscMinus, PoziomCen, Metoda, CenaDomyslna,"
				+ " CenaPrzedRab, RabatProc, CenaPoRab, Wartosc, CenaDet, CenaMag, Stawka, TypTowaru, IleWZgrzewce, StawkaDod, Netto, Podatek)"
				+ " VALUES (:DokId, :Kolejnosc, :NrPozycji, :TowId, :TypPoz, :IloscPlus, :IloscMinus, :PoziomCen, :Metoda, :CenaDomyslna,"
				+ " :CenaPrzedRab, :RabatProc, :CenaPoRab, :Wartosc, :CenaDet, :CenaMag, :Stawka, :TypTowaru, :IleWZgrzewce, :StawkaDod, :Netto, :Podatek)";
		// Each param name equals a :placeholder above, in the same spelling and order as the
		// column list.
		ArrayList params = SqlHelper.newParams();
		params.add(SqlHelper.param("DokId", dokId));
		params.add(SqlHelper.param("Kolejnosc", kolejnosc));
		params.add(SqlHelper.param("NrPozycji", nrPozycji));
		params.add(SqlHelper.param("TowId", towId));
		params.add(SqlHelper.param("TypPoz", typPoz));
		// Length values are passed as Length objects, not as BigDecimals.
		params.add(SqlHelper.param("IloscPlus", iloscPlus));
		params.add(SqlHelper.param("IloscMinus", iloscMinus));
		params.add(SqlHelper.param("PoziomCen", poziomCen));
		params.add(SqlHelper.param("Metoda", metoda));
		params.add(SqlHelper.param("CenaDomyslna", cenaDomyslna));
		params.add(SqlHelper.param("CenaPrzedRab", cenaPrzedRab));
		params.add(SqlHelper.param("RabatProc", rabatProc));
		params.add(SqlHelper.param("CenaPoRab", cenaPoRab));
		// Wartosc is written as given; save computes nothing from price and quantity.
		params.add(SqlHelper.param("Wartosc", wartosc));
		params.add(SqlHelper.param("CenaDet", cenaDet));
		params.add(SqlHelper.param("CenaMag", cenaMag));
		params.add(SqlHelper.param("Stawka", stawka));
		params.add(SqlHelper.param("TypTowaru", typTowaru));
		params.add(SqlHelper.param("IleWZgrzewce", ileWZgrzewce));
		params.add(SqlHelper.param("StawkaDod", stawkaDod));
		params.add(SqlHelper.param("Netto", netto));
		params.add(SqlHelper.param("Podatek", podatek));
		// Runs as one statement with an empty user id; closeConnection is passed on as the close
		// flag.
		SqlHelper.execute(conn, sql, params, "", closeConnection);
	}
}

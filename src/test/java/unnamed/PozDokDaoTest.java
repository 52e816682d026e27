/*
 * Runs PozDokDao against an in-memory database, checking how position rows are written, read,
 * listed, updated and deleted. setUp builds one document with three positions in the fields name,
 * conn and dokId, so each test must call it first. Amounts given as text are parsed with the
 * ConvertContext separator and read back as strings to four places, or two for percentages. The
 * boolean last argument decides whether the call closes the connection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class PozDokDaoTest {

	/**
	 * Dot-separated parsing, for text amounts such as "7.5".
	 */
	private static final ConvertContext DOT = new ConvertContext('.');

	/**
	 * Set by setUp and kept so a test can reopen the same database after a call closes conn.
	 */
	private String name;
	private DbConnection conn;
	private int dokId;

	/**
	 * Takes alternating key and value arguments, so a null value can be put explicitly.
	 */
	private static DataMap row(Object... kv) {
		DataMap r = new DataMap();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	/**
	 * Reads the new DokId back as the largest one, since the insert returns no key.
	 */
	private int newDok(int typDok) {
		TestDb.exec(conn, "INSERT INTO Dok (TypDok) VALUES (?)", typDok);
		return ((DataRow) TestDb.rows(conn, "SELECT max(DokId) AS id FROM Dok").get(0)).getInt("id");
	}

	/**
	 * Drains the cursor into a list, keeping the row order from the query.
	 */
	private ArrayList all(RowCursor c) {
		ArrayList rv = new ArrayList();
		while (c.next()) {
			rv.add(c.current());
		}
		return rv;
	}

	private DataRow at(ArrayList rows, int i) {
		return (DataRow) rows.get(i);
	}

	/**
	 * A document of type 1 with products 1 (A) and 2 (B): position 1 (product 1) in the long form,
	 * position 2 (product 2, TekstPoz text under Znaczenie 5) in the short form, position 3
	 * (product 1) through saveFromRecord from a row holding only DokId, Kolejnosc and TowId.
	 */
	private void setUp() throws Exception {
		name = TestDb.newName();
		conn = TestDb.open(name);
		TestDb.exec(conn, "INSERT INTO Towar (TowId, Kod) VALUES (1, 'A'), (2, 'B')");
		dokId = newDok(1);
		// With ',' as separator "1,255" parses to 1.255, which reads back as the percent 1.26.
		// Each insert returns 1 row.
		assertEquals(1, PozDokDao.insertRow(row("DokId", dokId, "Kolejnosc", 1, "NrPozycji", 1, "TowId", 1,
				"IloscPlus", "2,5", "CenaPoRab", "4", "RabatProc", "1,255", "Netto", "10,125", "Podatek", "2,3"),
				conn, "", false, new ConvertContext(',')));
		assertEquals(1, PozDokDao.insertRow(row("DokId", dokId, "Kolejnosc", 2, "NrPozycji", 2, "TowId", 2,
				"IloscPlus", "3", "Netto", "7.5"), conn, "", false, DOT));
		// Only DokId, Kolejnosc and TowId are given; the rest of the columns are filled as p3
		// below shows.
		PozDokDao.saveFromRecord(row("DokId", dokId, "Kolejnosc", 3, "TowId", 1), conn, "", false, DOT);
		// Only Znaczenie 5 counts as the linked text; the Znaczenie 4 row on position 1 must not
		// show up in any listing.
		TestDb.exec(conn, "INSERT INTO TekstPoz (DokId, Kolejnosc, Znaczenie, Tekst) VALUES (?, 2, 5, 'linked'), (?, 1, 4, 'other')",
				dokId, dokId);
	}

	@Test
	void insertsAndReadsPositions() throws Exception {
		setUp();
		// long form: text amounts read with ',' as the separator, amounts to 4 places, percent to 2
		DataRow p1 = PozDokDao.findItem(dokId, 1, conn, false);
		assertEquals("A", p1.getString("kod"));
		assertEquals(1, p1.getInt("TowId"));
		assertEquals("2.5000", p1.getString("IloscPlus"));
		assertEquals("4.0000", p1.getString("CenaPoRab"));
		assertEquals("1.26", p1.getString("RabatProc"));
		assertEquals("10.1250", p1.getString("Netto"));
		assertEquals("2.3000", p1.getString("Podatek"));
		// The long form writes StawkaDod as 0 when it is not given, unlike the short form.
		assertEquals(Integer.valueOf(0), p1.getInteger("StawkaDod"));
		assertEquals("0.0000", p1.getString("IloscMinus"));
		// short form (Podatek missing): Netto, Podatek and StawkaDod are not written
		DataRow p2 = PozDokDao.findItem(dokId, 2, conn, false);
		assertEquals("3.0000", p2.getString("IloscPlus"));
		assertNull(p2.getValue("Netto"));
		assertNull(p2.getValue("Podatek"));
		assertNull(p2.getValue("StawkaDod"));
		// A missing position gives null, not an exception.
		assertNull(PozDokDao.findItem(dokId, 9, conn, false));
		// saveFromRecord of a sparse row: zero amounts and ints, null StawkaDod, Netto, Podatek
		DataRow p3 = PozDokDao.findItem(dokId, 3, conn, false);
		assertEquals(1, p3.getInt("TowId"));
		assertEquals(0, p3.getInt("NrPozycji"));
		assertEquals(0, p3.getInteger("Stawka").intValue());
		assertEquals("0.0000", p3.getString("IloscPlus"));
		assertEquals("0.0000", p3.getString("Wartosc"));
		assertEquals("0.00", p3.getString("RabatProc"));
		assertNull(p3.getValue("Netto"));
		assertNull(p3.getValue("Podatek"));
		assertNull(p3.getValue("StawkaDod"));
		// findNrPozycji: only that column
		DataRow nr = PozDokDao.findNrPozycji(dokId, 2, conn, false);
		assertEquals(1, nr.keySet().size());
		assertEquals(2, nr.getInt("NrPozycji"));
		// without Kolejnosc insertRow runs no statement, even with Netto and Podatek
		assertEquals(-1, PozDokDao.insertRow(row("DokId", dokId, "TowId", 2, "Netto", "1", "Podatek", "1"),
				conn, "", false, DOT));
		assertEquals(3, TestDb.rows(conn, "SELECT * FROM PozDok").size());
		// a taken key fails as DataAccessException
		assertThrows(DataAccessException.class,
				() -> PozDokDao.insertRow(row("DokId", dokId, "Kolejnosc", 1), conn, "", false, DOT));
	}

	@Test
	void listsPositions() throws Exception {
		setUp();
		// A second document of a different type with no positions, used for the empty cases.
		int other = newDok(2);

		ArrayList rows = all(PozDokDao.listByDok(dokId, conn, false));
		assertEquals(3, rows.size());
		assertEquals(1, at(rows, 0).getInt("Kolejnosc"));
		assertEquals("B", at(rows, 1).getString("kod"));
		// The plain listing has no linked-text column at all, while listByDokWithText gives it as
		// null when there is no text.
		assertFalse(at(rows, 0).has("tekstPozPowiazaniePozycji"));

		rows = all(PozDokDao.listByDokWithText(dokId, conn, false));
		assertNull(at(rows, 0).getValue("tekstPozPowiazaniePozycji"));
		assertEquals("linked", at(rows, 1).getString("tekstPozPowiazaniePozycji"));
		assertEquals("A", at(rows, 2).getString("kod"));

		// The document is type 1, so filtering by type 2 returns nothing. These rows lack Netto.
		rows = all(PozDokDao.listByDokAndTypDok(dokId, 1, conn, false));
		assertEquals(3, rows.size());
		assertEquals(2, at(rows, 1).getInt("TowId"));
		assertEquals("3.0000", at(rows, 1).getString("IloscPlus"));
		assertFalse(at(rows, 1).has("Netto"));
		assertEquals(0, all(PozDokDao.listByDokAndTypDok(dokId, 2, conn, false)).size());

		rows = all(PozDokDao.listByDokOrdered(dokId, conn, false));
		assertEquals(3, rows.size());
		assertEquals(3, at(rows, 2).getInt("Kolejnosc"));
		assertEquals("10.1250", at(rows, 0).getString("Netto"));

		HashSet k = PozDokDao.getKolejnosciByDok(dokId, conn, false);
		assertEquals(3, k.size());
		assertTrue(k.contains(Integer.valueOf(1)) && k.contains(Integer.valueOf(2)) && k.contains(Integer.valueOf(3)));
		assertTrue(PozDokDao.getKolejnosciByDok(other, conn, false).isEmpty());

		// Product 1 occupies positions 1 and 3 of this document.
		rows = all(PozDokDao.listByTowar(dokId, 1, conn, false));
		assertEquals(2, rows.size());
		assertEquals("A", at(rows, 0).getString("kod"));
		assertEquals(1, at(rows, 1).getInt("TowId"));

		assertEquals(3, PozDokDao.getMaxKolejnosc(dokId, conn, false));
		// A document with no positions gives 0 rather than null or an error.
		assertEquals(0, PozDokDao.getMaxKolejnosc(other, conn, false));

		// Passing true closes the connection once the cursor is read, which is why conn is not
		// used again in this test.
		assertEquals(3, all(PozDokDao.listByDokOrdered(dokId, conn, true)).size());
		assertTrue(conn.getConnection().isClosed());
	}

	@Test
	void updatesAndDeletesPositions() throws Exception {
		setUp();
		int other = newDok(1);
		// Product 1 in another document, which the update by document and product must not touch.
		PozDokDao.insertRow(row("DokId", other, "Kolejnosc", 1, "TowId", 1, "CenaDet", "1"), conn, "", false, DOT);

		// every position of product 1 in this document; product 2 and the other document stay
		PozDokDao.updateByDokAndTowar(dokId, 1, row("CenaDet", "9,99", "Stawka", 23, "Netto", null),
				conn, false, new ConvertContext(','));
		for (int kol = 1; kol <= 3; kol += 2) {
			DataRow p = PozDokDao.findItem(dokId, kol, conn, false);
			assertEquals("9.9900", p.getString("CenaDet"));
			assertEquals(23, p.getInt("Stawka"));
			assertNull(p.getValue("Netto"));
		}
		assertEquals("2.5000", PozDokDao.findItem(dokId, 1, conn, false).getString("IloscPlus"));
		assertEquals("0.0000", PozDokDao.findItem(dokId, 2, conn, false).getString("CenaDet"));
		assertEquals("1.0000", PozDokDao.findItem(other, 1, conn, false).getString("CenaDet"));

		// a new TowId is bound apart from the old one in the WHERE clause: product 2 becomes product 1
		PozDokDao.updateByDokAndTowar(dokId, 2, row("TowId", 1, "CenaDet", "7,7"), conn, false, new ConvertContext(','));
		assertEquals(1, PozDokDao.findItem(dokId, 2, conn, false).getInt("TowId"));
		assertEquals("7.7000", PozDokDao.findItem(dokId, 2, conn, false).getString("CenaDet"));
		assertEquals("9.9900", PozDokDao.findItem(dokId, 1, conn, false).getString("CenaDet"));

		// deleteByDok empties this document only, and closes the connection when asked
		PozDokDao.deleteByDok(dokId, conn, true);
		assertTrue(conn.getConnection().isClosed());
		// DB_CLOSE_DELAY=-1 keeps the in-memory data, so reopening by name sees the deletion.
		conn = TestDb.open(name);
		assertEquals(0, PozDokDao.getMaxKolejnosc(dokId, conn, false));
		assertEquals(1, PozDokDao.getMaxKolejnosc(other, conn, false));
	}
}

/*
 * Runs DokDao against a database that TestDb opens fresh for each test under a new name. Each test
 * inserts Dok and related rows with TestDb.exec, calls one or more DokDao methods, then reads the
 * rows back through row and dokRow to check the stored columns. Column names are asked for in
 * mixed case ("DOKID", "dokid", "DokId"), which the row getters have to accept for the assertions
 * to pass. Tests that pass true as the last argument also check that the call closed the
 * connection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DokDaoTest {

	/**
	 * OLD and RECENT are the Zmiana stamps given to inserted documents, so a later Zmiana shows
	 * that a call wrote the row; DAY is the document date most tests share.
	 */
	private static final DateValue OLD = DateUtil.of(2000, 1, 1);
	private static final DateValue RECENT = DateUtil.of(2024, 1, 1);
	private static final DateValue DAY = DateUtil.of(2024, 3, 5);
	/**
	 * Decimal comma: the text amounts "12,5" and "7,25" passed through this context are stored as
	 * 12.5 and 7.25.
	 */
	private final ConvertContext ctx = new ConvertContext(',');
	/**
	 * The database name is kept so a test whose DokDao call closed conn can reopen the same
	 * database and see its earlier rows.
	 */
	private String name;
	private DbConnection conn;

	@BeforeEach
	void open() throws SQLException {
		// A new name for each test keeps one test's rows out of the next test's database.
		conn = TestDb.open(name = TestDb.newName());
	}

	@AfterEach
	void close() throws SQLException {
		// A call made with closeConn true may already have closed conn, so it is closed here only
		// if still open.
		if (!conn.getConnection().isClosed()) conn.close();
	}

	/**
	 * The values bind in order to the "?" marks; the first row comes back, or null when the query
	 * finds none.
	 */
	private DataRow row(String sql, Object... values) {
		ArrayList rows = TestDb.rows(conn, sql, values);
		return rows.isEmpty() ? null : (DataRow) rows.get(0);
	}

	private DataRow dokRow(int dokId) {
		return row("select * from Dok where DokId = ?", dokId);
	}

	/** A document of user 1 numbered 'X', changed at zmiana; returns its id. */
	private int dok(int typ, int mag, DateValue data, Integer nr, int aktywny, DateValue zmiana) {
		TestDb.exec(conn, "insert into Dok(UzId, TypDok, MagId, Data, KolejnyWDniu, Aktywny, NrDok, Zmiana) values(1, ?, ?, ?, ?, ?, 'X', ?)",
				typ, mag, data, nr, aktywny, zmiana);
		// The new id is read back as the highest DokId, which is the row just inserted as long as
		// ids grow with each insert.
		return row("select max(DokId) as id from Dok").getInt("id");
	}

	/**
	 * Collects the "dokid" column of each cursor row; sort is true where a test checks only which
	 * documents come back, false where the query's own order is under test.
	 */
	private static ArrayList ids(RowCursor rc, boolean sort) {
		ArrayList rv = new ArrayList();
		while (rc.next()) rv.add(rc.current().getInteger("dokid"));
		if (sort) Collections.sort(rv);
		return rv;
	}

	private static void amount(String expected, Object actual) {
		// compareTo ignores scale, so "12.5" matches a stored 12.50, which assertEquals on
		// BigDecimal would not.
		assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " <> " + actual);
	}

	private static long time(DateValue d) {
		// Milliseconds, so stored dates can be compared exactly with the constants.
		return d.toDate().getTime();
	}

	/** Active register 3 (warehouse 2, Numer 11), the user SA, counters of types 20 and 52. */
	private void register() {
		TestDb.exec(conn, "insert into Kasa values(3, 2, 11, 'POS-A', 1)");
		TestDb.exec(conn, "insert into Uzytkownik values(7, 'SA')");
		TestDb.exec(conn, "insert into Liczniki values(20, 2, 7, 2, ?)", "PA/\\R/\\M/\\4N/\\C");
		TestDb.exec(conn, "insert into Liczniki values(52, 2, 0, 0, ?)", "KV/\\D/\\N");
	}

	@Test
	void insertDokInsertsWithoutIdUpdatesWithItAndWritesOpcja5to8WhenExtended() throws Exception {
		DataMap map = new DataMap();
		map.put("UzId", 4);
		map.put("Data", DAY.toDate());
		map.put("KolejnyWDniu", 6);
		map.put("TypDok", 20);
		map.put("Netto", "12,5");
		map.put("RabatProc", "3,456");
		map.put("Opcja5", 9);
		// The map has no dokid, so insertDok inserts a new row and returns its id.
		int id = DokDao.insertDok(map, "FV/1", conn, "", false, ctx);
		DataRow r = DokDao.findDokById(id, conn, false);
		assertEquals(id, r.getInt("DOKID"));
		assertEquals("FV/1", r.getString("nrdok"));
		assertEquals(time(DAY), r.getDate("DATA").getTime());
		// given values, then the defaults MagId 1, Aktywny 1, PoziomCen 1, Opcja1 0
		assertEquals(Arrays.asList(4, 6, 20, 1, 1, 1, 0), Arrays.asList(r.getInteger("uzid"), r.getInteger("kolejnywdniu"),
				r.getInteger("TYPDOK"), r.getInteger("magid"), r.getInteger("aktywny"), r.getInteger("poziomcen"), r.getInteger("opcja1")));
		amount("12.5", r.getValue("netto"));
		// "3,456" is stored rounded to two places: 3.46.
		amount("3.46", r.getValue("rabatproc"));
		// Opcja5 is in the map, but it is not written while dok.extendedOpcje is unset.
		assertNull(r.getValue("opcja5"));
		assertTrue(r.getDate("zmiana").after(OLD.toDate()));

		// With a dokid key (any case), the same call updates that row instead of inserting one.
		map.put("dokid", id);
		map.put("KolejnyWDniu", 99);
		map.put("Aktywny", 0);
		DokDao.insertDok(map, "FV/2", conn, "", false, ctx);
		r = dokRow(id);
		assertEquals("FV/2", r.getString("NrDok"));
		assertEquals(0, r.getInt("Aktywny"));
		// KolejnyWDniu keeps 6 although 99 is given, so the update leaves the day number as it
		// was, while NrDok and Aktywny change.
		assertEquals(6, r.getInt("KolejnyWDniu"));
		// A single row proves the second call did not insert.
		assertEquals(1, TestDb.rows(conn, "select * from Dok").size());

		// The property is cleared in finally so that no other test sees it set.
		System.setProperty("dok.extendedOpcje", "true");
		try {
			map = new DataMap();
			map.put("Opcja5", 50);
			map.put("Opcja6", 60);
			map.put("Opcja7", 70);
			map.put("Opcja8", null);
			int ext = DokDao.insertDok(map, "FV/3", conn, "", false, ctx);
			r = dokRow(ext);
			// With the property set, Opcja5 to Opcja8 are written, and the null Opcja8 is stored
			// as 0.
			assertEquals(Arrays.asList(50, 60, 70, 0), Arrays.asList(r.getInteger("Opcja5"), r.getInteger("Opcja6"),
					r.getInteger("Opcja7"), r.getInteger("Opcja8")));
			map.put("DokId", ext);
			map.put("Opcja7", 1);
			DokDao.insertDok(map, "FV/3", conn, "", false, ctx);
			// The update through "DokId" writes the new Opcja7 of 1 and keeps Opcja5 at 50.
			assertEquals(Arrays.asList(50, 1), Arrays.asList(dokRow(ext).getInteger("opcja5"), dokRow(ext).getInteger("opcja7")));
		} finally {
			System.clearProperty("dok.extendedOpcje");
		}
	}

	@Test
	void updateDokFieldsWritesOnlyTheKnownKeysGiven() throws Exception {
		int a = dok(20, 1, DAY, 1, 1, OLD);
		int b = dok(20, 1, DAY, 2, 1, OLD);
		DataMap m = new DataMap();
		m.put("DOKID", a);
		m.put("nrdok", "N/1");
		m.put("kolejnywdniu", 5);
		m.put("Razem", "7,25");
		// Keys match the columns in any case; TypDok and UzId are not in the map and keep their
		// values.
		DokDao.updateDokFields(m, conn, false, ctx);
		DataRow r = dokRow(a);
		assertEquals(Arrays.asList("N/1", 5, 20, 1), Arrays.asList(r.getString("NrDok"), r.getInteger("KolejnyWDniu"),
				r.getInteger("TypDok"), r.getInteger("UzId")));
		amount("7.25", r.getValue("Razem"));
		assertTrue(r.getDate("Zmiana").after(OLD.toDate()));
		// Only the row named by DOKID changes; b keeps its 'X'.
		assertEquals("X", dokRow(b).getString("NrDok"));

		m = new DataMap();
		m.put("dokid", b);
		m.put("Nieznane", 1);
		DokDao.updateDokFields(m, conn, false, ctx);
		r = dokRow(b);
		assertEquals("X", r.getString("NrDok"));
		// A map with no known column besides the id leaves the row as it was, Zmiana included.
		assertEquals(time(OLD), r.getDate("Zmiana").getTime());
	}

	@Test
	void dayNumbersFollowTheHighestOfTheDay() throws Exception {
		int a = dok(20, 1, DAY, 3, 1, OLD);
		int b = dok(52, 1, DAY, null, 0, OLD);
		int c = dok(20, 1, DateUtil.of(2024, 3, 6), 8, 0, OLD);
		// Day DAY holds a (number 3) and b (no number), so the next is 3 + 1 = 4; c's 8 is on
		// another day and does not count, and a day with no documents starts at 1.
		assertEquals(4, DokDao.nextDayNumberForDate(DAY, conn, false));
		assertEquals(1, DokDao.nextDayNumberForDate(DateUtil.of(2024, 3, 7), conn, false));
		// The ForDok form uses the date of document b, so it also gives 4; an unknown document
		// gives 1.
		assertEquals(4, DokDao.nextDayNumberForDok(b, conn, false));
		assertEquals(1, DokDao.nextDayNumberForDok(999, conn, false));

		// activateDok gives b the next day number, 4, sets Aktywny 1 and renews Zmiana; the day's
		// next number then moves to 5.
		assertEquals(4, DokDao.activateDok(b, conn, false));
		DataRow r = dokRow(b);
		assertEquals(Arrays.asList(4, 1), Arrays.asList(r.getInteger("KolejnyWDniu"), r.getInteger("Aktywny")));
		assertTrue(r.getDate("Zmiana").after(OLD.toDate()));
		assertEquals(5, DokDao.nextDayNumberForDate(DAY, conn, false));

		// keeps the number it has
		assertEquals(8, DokDao.activateDokGetIndex(c, conn, false));
		// c already had 8, so activation keeps it and only sets Aktywny.
		assertEquals(Arrays.asList(8, 1), Arrays.asList(dokRow(c).getInteger("KolejnyWDniu"), dokRow(c).getInteger("Aktywny")));

		// setDayNumber returns the number it wrote; with 12 now the highest on DAY, the next for
		// b's day is 13.
		assertEquals(12, DokDao.setDayNumber(a, 12, conn, false));
		assertEquals(12, dokRow(a).getInt("KolejnyWDniu"));
		assertEquals(13, DokDao.nextDayNumberForDok(b, conn, false));
	}

	@Test
	void settersWriteTheirOneField() throws Exception {
		int a = dok(20, 1, DAY, 1, 1, OLD);
		int b = dok(20, 1, DAY, 2, 1, OLD);
		DokDao.setDokUzId(a, 9, conn, false);
		DokDao.setDokNr(a, conn, "FV/9", false);
		DataRow r = dokRow(a);
		assertEquals(Arrays.asList(9, "FV/9"), Arrays.asList(r.getInteger("UzId"), r.getString("NrDok")));
		// setDokUzId and setDokNr leave Zmiana at OLD; touchDok alone renews it.
		assertEquals(time(OLD), r.getDate("Zmiana").getTime());
		DokDao.touchDok(a, conn, false);
		assertTrue(dokRow(a).getDate("Zmiana").after(OLD.toDate()));

		Date dod = DateUtil.of(2024, 4, 1).toDate();
		DokDao.setDokDataDod(b, dod, conn, false);
		r = dokRow(b);
		// setDokDataDod writes DataDod and renews Zmiana, but leaves UzId and NrDok of b as
		// inserted.
		assertEquals(dod.getTime(), r.getDate("DataDod").getTime());
		assertTrue(r.getDate("Zmiana").after(OLD.toDate()));
		assertEquals(Arrays.asList(1, "X"), Arrays.asList(r.getInteger("UzId"), r.getString("NrDok")));
	}

	@Test
	void readsTypesSalesAndChangeDates() throws Exception {
		int a = dok(70, 1, DAY, 1, 1, OLD);
		int b = dok(54, 1, DAY, 2, 1, RECENT);
		int c = dok(20, 1, DAY, 3, 1, OLD);
		assertEquals(70, DokDao.findDokTypeById(a, conn, false).getInt("TYPDOK"));
		assertEquals(20, DokDao.findDokTypeById(c, conn, false).getInt("typdok"));
		assertNull(DokDao.findDokById(999, conn, false));
		// Types 70 and 54 count as sales, type 20 does not, and an unknown id gives false rather
		// than an error.
		assertTrue(DokDao.isSalesDok(a, conn, false));
		assertTrue(DokDao.isSalesDok(b, conn, false));
		assertFalse(DokDao.isSalesDok(c, conn, false));
		assertFalse(DokDao.isSalesDok(999, conn, false));
		// All three documents share the date DAY, yet getDokDate returns OLD and RECENT, the
		// Zmiana values given to a and b.
		assertEquals(time(OLD), DokDao.getDokDate(conn, a, false).toDate().getTime());
		assertEquals(time(RECENT), DokDao.getDokDate(conn, b, false).toDate().getTime());
		assertNull(DokDao.getDokDate(conn, 999, false));
	}

	@Test
	void unassignedAssortmentsOnlyWhenAssignmentIsOn() throws Exception {
		int d = dok(20, 1, DAY, 1, 1, OLD);
		TestDb.exec(conn, "insert into Asort values(1, 'Napoje'), (2, 'Pieczywo'), (3, 'Nabial'), (4, 'Inne')");
		TestDb.exec(conn, "insert into Towar values(10, 1, 'A'), (11, 2, 'B'), (12, 3, 'C'), (13, 4, 'D')");
		TestDb.exec(conn, "insert into PozDok(DokId, Kolejnosc, TowId) values(?, 1, 10), (?, 2, 11), (?, 3, 12)", d, d, d);
		TestDb.exec(conn, "insert into Przydzial values(3, 2), (4, 1)");
		// With no Konfig row the result is empty, and passing true closed the connection.
		assertEquals(0, DokDao.findUnassignedAsort(conn, 3, d, true).size());
		assertTrue(conn.getConnection().isClosed());
		// The same database is reopened by its saved name, so the inserted rows are still there.
		conn = TestDb.open(name);
		TestDb.exec(conn, "insert into Konfig values('Kasy', 'PrzydzialAsortymentu', '0')");
		// With PrzydzialAsortymentu '0' the lookup stays empty.
		assertEquals(0, DokDao.findUnassignedAsort(conn, 3, d, false).size());
		TestDb.exec(conn, "update Konfig set ParWartosc = '1'");
		// Setting '1' turns the lookup on; the document's goods fall in Asort 1, 2 and 3,
		// Przydzial pairs 3 only with Asort 2, so Asort 1 and 3 come back, and Asort 4 has no
		// goods on the document.
		DataValue v = DokDao.findUnassignedAsort(conn, 3, d, true);
		assertTrue(conn.getConnection().isClosed());
		HashSet names = new HashSet();
		for (int i = 0; i < v.size(); i++) names.add(((DataRow) v.get(i)).getString("NAZWA"));
		assertEquals(2, v.size());
		assertEquals(new HashSet(Arrays.asList("Napoje", "Nabial")), names);
	}

	@Test
	void buildDokWithItemsCreatesTheDayDocumentOnceAndListsItsItems() throws Exception {
		register();
		int inactive = dok(20, 2, DAY, 4, 0, OLD);
		// An inactive document of this day already linked to register 3 is not reused by the call
		// below.
		TestDb.exec(conn, "insert into DokKasa values(?, 3)", inactive);
		// The call builds a new type 20 document for register 3 on DAY: MagId 2 comes from the
		// Kasa row, and day number 5 follows the inactive document's 4.
		DataRow first = DokDao.buildDokWithItems(3, DAY, conn, "", false, ctx);
		int id = first.getInt("dokid");
		assertTrue(id != inactive);
		assertEquals("PA/2024/03/0008/3", first.getString("NRDOK"));
		assertEquals(Arrays.asList(20, 2, 7, 5, 1), Arrays.asList(first.getInteger("typdok"), first.getInteger("magid"),
				first.getInteger("uzid"), first.getInteger("kolejnywdniu"), first.getInteger("aktywny")));
		// DataDod is set to the given day, and a new document has no items yet.
		assertEquals(time(DAY), first.getDate("DataDod").getTime());
		assertEquals(0, first.getArray("towary").size());
		// The new document is linked to register 3 in DokKasa.
		assertEquals(3, row("select KasaId from DokKasa where DokId = ?", id).getInt("kasaid"));

		TestDb.exec(conn, "insert into PozDok(DokId, Kolejnosc, TowId) values(?, 1, 10), (?, 2, 11)", id, id);
		// A second call for the same register and day finds the document it built before and now
		// lists its two items in Kolejnosc order.
		DataRow second = DokDao.buildDokWithItems(3, DAY, conn, "", false, ctx);
		assertEquals(id, second.getInt("DokId"));
		DataValue towary = second.getArray("TOWARY");
		assertEquals(2, towary.size());
		assertEquals(11, ((DataRow) towary.get(1)).getInt("towid"));
		// One document was numbered, so the type 20 counter reads 8, the number that appears as
		// 0008 in NrDok; the second call did not advance it.
		assertEquals(8, row("select Licznik from Liczniki where TypDok = 20").getInt("licznik"));
		// Two Dok rows: the inactive one and the single day document.
		assertEquals(2, TestDb.rows(conn, "select * from Dok").size());
	}

	@Test
	void buildDokWithBasketsVatCollectsHoursRatesAndCurrencies() throws Exception {
		register();
		// Type 52 this time; a new document starts with empty koszyki, stawkiVat and waluty
		// arrays.
		DataRow dok = DokDao.buildDokWithBasketsVat(3, DAY, true, conn, "", false, ctx);
		int id = dok.getInt("dokid");
		assertEquals("KV/05/1", dok.getString("nrdok"));
		assertEquals(0, dok.getArray("koszyki").size() + dok.getArray("stawkiVat").size() + dok.getArray("waluty").size());

		// Text kinds 40, 52 and 63 come back as baskets for hours 0, 12 and 23, while 39 and 64,
		// just outside that range, are left out.
		TestDb.exec(conn, "insert into TekstDok values(?, 39, 'x'), (?, 40, 'k0'), (?, 52, 'k12'), (?, 63, 'k23'), (?, 64, 'y')",
				id, id, id, id, id);
		// The VAT rows group by Stawka in ascending order: rate 8 gives Netto 5 and Podatek 0.4,
		// rate 23 gives 10 + 20 = 30 and 2.3 + 4.6 = 6.9.
		TestDb.exec(conn, "insert into PozDok(DokId, Kolejnosc, Stawka, Netto, Podatek) values(?, 1, 23, 10, 2.3), (?, 2, 8, 5, 0.4), (?, 3, 23, 20, 4.6)",
				id, id, id);
		// The GBP row belongs to another document id and must not appear; EUR comes before USD.
		TestDb.exec(conn, "insert into DokWaluta values(?, 'USD', 3), (?, 'EUR', 2), (?, 'GBP', 9)", id, id, id + 1);
		dok = DokDao.buildDokWithBasketsVat(3, DAY, true, conn, "", false, ctx);
		assertEquals(id, dok.getInt("DOKID"));

		DataValue k = dok.getArray("KOSZYKI");
		assertEquals(3, k.size());
		int[] hours = {0, 12, 23};
		for (int i = 0; i < 3; i++) {
			DataRow h = (DataRow) k.get(i);
			assertEquals(hours[i], h.getInt("godzina"));
			assertEquals("k" + hours[i], h.getString("TEKST"));
		}
		DataValue s = dok.getArray("stawkivat");
		assertEquals(2, s.size());
		DataRow s8 = (DataRow) s.get(0);
		DataRow s23 = (DataRow) s.get(1);
		assertEquals(Arrays.asList(8, 23), Arrays.asList(s8.getInteger("stawka"), s23.getInteger("STAWKA")));
		amount("5", s8.getValue("netto"));
		amount("0.4", s8.getValue("podatek"));
		amount("30", s23.getValue("Netto"));
		amount("6.9", s23.getValue("Podatek"));
		DataValue w = dok.getArray("Waluty");
		assertEquals(2, w.size());
		assertEquals("EUR", ((DataRow) w.get(0)).getString("waluta"));
		amount("3", ((DataRow) w.get(1)).getValue("KWOTA"));

		// With false, no VAT rates are read, but baskets still are.
		dok = DokDao.buildDokWithBasketsVat(3, DAY, false, conn, "", false, ctx);
		assertEquals(0, dok.getArray("stawkiVat").size());
		assertEquals(3, dok.getArray("koszyki").size());
	}

	@Test
	void dayDocumentNeedsAnActiveRegisterAndOneDocument() throws Exception {
		register();
		TestDb.exec(conn, "insert into Kasa values(4, 2, 12, 'POS-B', 0)");
		// Register 4 exists but is inactive, so the call fails before any document is written.
		ServiceException e = assertThrows(ServiceException.class, () -> DokDao.buildDokWithItems(4, DAY, conn, "", false, ctx));
		assertEquals("Brak aktywnej kasy pos premium o identyfikatorze 4", e.getMessage());
		// The ServiceException keeps the DokException as its cause, and the Dok table stays empty.
		assertTrue(e.getCause() instanceof DokException);
		assertEquals(0, TestDb.rows(conn, "select * from Dok").size());

		int a = dok(52, 2, DAY, 1, 1, OLD);
		int b = dok(52, 2, DAY, 2, 1, OLD);
		// Two type 52 documents of the same day and register make the day document ambiguous.
		TestDb.exec(conn, "insert into DokKasa values(?, 3), (?, 3)", a, b);
		// This case throws ReportException directly, not wrapped in ServiceException.
		ReportException r = assertThrows(ReportException.class, () -> DokDao.buildDokWithBasketsVat(3, DAY, true, conn, "", false, ctx));
		assertEquals("W bazie jest więcej niż jeden dokument typu 52 wystawiony w dniu 05.03.2024", r.getMessage());
	}

	@Test
	void selectChangedDoksKeepsTheShopsDocumentsByRola() {
		// Sklep rows 1 and 2 belong to 10 and row 3 to 20; documents reach a shop through
		// DokKontr.
		TestDb.exec(conn, "insert into Sklep values(1, 10, 1, 1), (2, 10, 2, 2), (3, 20, 3, 1)");
		int d1 = dok(6, 1, DAY, 1, 1, RECENT);
		int d2 = dok(6, 2, DateUtil.of(2022, 1, 1), 1, 1, RECENT);
		int old = dok(6, 1, DAY, 1, 1, OLD);
		int type7 = dok(7, 1, DAY, 1, 1, RECENT);
		int shop20 = dok(6, 3, DAY, 1, 1, RECENT);
		TestDb.exec(conn, "insert into DokKontr values(?, 1), (?, 2), (?, 1), (?, 1), (?, 3)", d1, d2, old, type7, shop20);
		int[] types = {6};
		DateValue since = DateUtil.of(2023, 1, 1);
		// Only d1 and d2 pass: old was changed before since, type7 is not in types, and shop20
		// belongs to 20.
		assertEquals(Arrays.asList(d1, d2), ids(DokDao.selectChangedDoks(conn, 10, types, since, null, null, false), true));
		// DIFFERENT keeps only d1 and ONLY keeps only d2, each selected by its shop row.
		assertEquals(Arrays.asList(d1), ids(DokDao.selectChangedDoks(conn, 10, types, since, null, RolaFilter.DIFFERENT, false), true));
		assertEquals(Arrays.asList(d2), ids(DokDao.selectChangedDoks(conn, 10, types, since, null, RolaFilter.ONLY, false), true));
		// several types: a document of any of them
		assertEquals(Arrays.asList(d1, d2, type7), ids(DokDao.selectChangedDoks(conn, 10, new int[] {6, 7}, since, null, null, false), true));
		// a first exchange before odDaty bounds Data for type 6
		assertEquals(Arrays.asList(d1), ids(DokDao.selectChangedDoks(conn, 10, types, since, DateUtil.of(2022, 6, 1), null, false), true));
	}

	@Test
	void selectChangedDoksByTypeTakesType9AloneOrTheListOfTypes() {
		int e1 = dok(9, 1, DAY, 1, 1, RECENT);
		int e2 = dok(9, 1, DAY, 1, 1, RECENT);
		int e3 = dok(9, 2, DAY, 1, 1, RECENT);
		int e4 = dok(2, 1, DAY, 1, 1, RECENT);
		dok(9, 1, DAY, 1, 1, OLD);
		int e6 = dok(3, 1, DAY, 1, 1, RECENT);
		int e7 = dok(3, 2, DAY, 1, 1, RECENT);
		// Kind 119 is '1' for e1 and '0' for e2; the other documents have no such text.
		TestDb.exec(conn, "insert into TekstDok values(?, 119, '1'), (?, 119, '0')", e1, e2);
		DateValue since = DateUtil.of(2023, 1, 1);
		// With 1, only MagId 1 documents come back; type 9 in the list takes type 9 alone, so e4
		// of type 2 is dropped and e2 is dropped for its '0'.
		assertEquals(Arrays.asList(e1), ids(DokDao.selectChangedDoksByType(conn, 1, new int[] {2, 9}, since, null, false), true));
		// With 0, e3 of MagId 2 joins e1; the OLD type 9 document falls before since.
		assertEquals(Arrays.asList(e1, e3), ids(DokDao.selectChangedDoksByType(conn, 0, new int[] {9}, since, null, false), true));
		assertEquals(Arrays.asList(e4, e6), ids(DokDao.selectChangedDoksByType(conn, 1, new int[] {2, 3}, since, null, false), true));
		// Without type 9, the list of types is used as given: 0 adds e7 of MagId 2 to e4 and e6.
		assertEquals(Arrays.asList(e4, e6, e7), ids(DokDao.selectChangedDoksByType(conn, 0, new int[] {2, 3}, since, null, false), true));
	}

	@Test
	void selectDokIdsListsOneTypeInOrderEvenWhenItClosesTheConnection() throws Exception {
		int a = dok(4, 1, DAY, 1, 1, OLD);
		dok(5, 1, DAY, 2, 1, OLD);
		int b = dok(4, 1, DAY, 3, 1, OLD);
		int c = dok(4, 1, DAY, 4, 1, OLD);
		// b is moved to user 2 so that the user filter has a row to exclude.
		TestDb.exec(conn, "update Dok set UzId = 2 where DokId = ?", b);
		// Type 4 only, in DokId order; the type 5 document is left out.
		assertEquals(Arrays.asList(a, b, c), ids(DokDao.selectDokIds(4, null, null, conn, false), false));
		// User 1 after id a leaves only c, since b belongs to user 2.
		assertEquals(Arrays.asList(c), ids(DokDao.selectDokIds(4, 1, a, conn, false), false));
		// With true, the connection closes before the cursor is read; the rows were already read,
		// so b and c still come back.
		RowCursor rc = DokDao.selectDokIds(4, null, a, conn, true);
		assertTrue(conn.getConnection().isClosed());
		assertEquals(Arrays.asList(b, c), ids(rc, false));
	}
}

/*
 * Exercises PointsRules against a fresh in-memory database per test. Points from a document go
 * into DokPunkty and ParPunkty and raise a contractor's reserve stored as text in Rezerwa1. Rules
 * are split by splitRuleToRecords into Konfig records, which loadRules and loadRulesByState must
 * join back into equal rows. Rule counters and the product and assortment remapping are also
 * covered.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PointsRulesTest {

	/**
	 * Identity mapper, so stored and loaded ids equal the ids in the test data.
	 */
	static final IdMapper IDS = new IdMapper() {
		public int map(int id) {
			return id;
		}
	};

	/**
	 * Compares with compareTo, so 7.5 equals 7.5000 whatever the scale.
	 */
	static void amount(String expected, Object actual) {
		assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " != " + actual);
	}

	/**
	 * One product line of a rule, with the fields that the load is checked to return.
	 */
	static DataMap item(int productId, String quantity, String name, String price) {
		DataMap m = new DataMap();
		m.put("ProductId", productId);
		m.put("Quantity", new BigDecimal(quantity));
		m.put("Name", name);
		m.put("SellPrice", new BigDecimal(price));
		return m;
	}

	/**
	 * Fields common to every rule type; CreateDate is a fixed string that the load must give back
	 * unchanged.
	 */
	static DataMap rule(String type, int id, String name, int active) {
		DataMap r = new DataMap();
		r.put("RuleType", type);
		r.put("RuleId", id);
		r.put("RuleName", name);
		r.put("IsActive", active);
		r.put("CreateDate", "2024-01-15 10:00");
		return r;
	}

	/**
	 * A product rule holding items lines under a key named after its own type. Names are long and
	 * contain '&', so records split and the text must survive storage.
	 */
	static DataMap productRule(String type, int id, int active, int items) {
		DataMap r = rule(type, id, type + " rule", active);
		r.put("PointsNumber", new BigDecimal("15"));
		r.put("StartDate", DateUtil.of(2024, 3, 1).toStored());
		DataArray a = new DataArray(DataType.STRUCT);
		for (int i = 0; i < items; i++) {
			a.add(item(100 + i, "2", "Product with a rather long name & number " + i, "3.25"));
		}
		r.put(type, a);
		return r;
	}

	/** Stores the records as a caller would and returns how many there were. */
	static int store(DbConnection db, DataRow rule) {
		// Each record must fit in 255 characters, which is checked before it is inserted under its
		// group and key.
		ArrayList recs = PointsRules.splitRuleToRecords(rule, rule.getInt("RuleId"), IDS);
		for (int i = 0; i < recs.size(); i++) {
			ConfigEntry e = (ConfigEntry) recs.get(i);
			assertTrue(e.getValue().length() <= 255);
			TestDb.exec(db, "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values (?, ?, ?)", e.getGroup(), e.getKey(), e.getValue());
		}
		return recs.size();
	}

	@Test
	void addDocumentPointsWritesPointsAndRaisesBalance() throws Exception {
		DbConnection db = TestDb.open(TestDb.newName());
		TestDb.exec(db, "insert into Kontrahent (KontrId, Rezerwa1) values (?, ?)", 5, "abc;12.5;3");
		DataArray details = new DataArray(DataType.STRUCT);
		DataMap d1 = new DataMap();
		d1.put("PointsNumber", "2.5");
		d1.put("RuleId", 7);
		details.add(d1);
		DataMap d2 = new DataMap();
		d2.put("PointsNumber", 4);
		details.add(d2);
		DataMap record = new DataMap();
		record.put("PointsDetails", details);

		// 5 is the contractor, 30 the document and 40 the ParPunkty id. Numbers and numeric
		// strings are both accepted as PointsNumber.
		Length sum = PointsRules.addDocumentPoints(db, new RecordId(5), new RecordId(30), 40, record, IDS, false);
		amount("6.5", sum.toStored());
		// Descending Typ lists the rule-7 row first; the detail without a RuleId is stored with
		// Typ -1.
		ArrayList dok = TestDb.rows(db, "select DokId, Typ, Kiedy, Kwota from DokPunkty order by Typ desc");
		assertEquals(2, dok.size());
		DataRow r0 = (DataRow) dok.get(0);
		DataRow r1 = (DataRow) dok.get(1);
		assertEquals(30, r0.getInt("DokId"));
		assertEquals(7, r0.getInt("Typ"));
		amount("2.5", r0.getValue("Kwota"));
		assertTrue(r0.getDate("Kiedy") != null);
		assertEquals(-1, r1.getInt("Typ"));
		amount("4", r1.getValue("Kwota"));
		ArrayList par = TestDb.rows(db, "select ParId, Typ, Kwota from ParPunkty order by Typ desc");
		assertEquals(2, par.size());
		assertEquals(40, ((DataRow) par.get(0)).getInt("ParId"));
		assertEquals(7, ((DataRow) par.get(0)).getInt("Typ"));
		assertEquals(-1, ((DataRow) par.get(1)).getInt("Typ"));
		amount("4", ((DataRow) par.get(1)).getValue("Kwota"));
		DataRow k = (DataRow) TestDb.rows(db, "select Rezerwa1, Zmiana from Kontrahent where KontrId = 5").get(0);
		// 12.5 + 6.5 = 19, written to four places back into the field that held the old amount,
		// with the other fields unchanged.
		assertEquals("abc;19.0000;3", k.getString("Rezerwa1"));
		assertTrue(k.getDate("Zmiana") != null);

		// no Kontrahent row, docClass -1: DokPunkty only, the sum still returned
		sum = PointsRules.addDocumentPoints(db, new RecordId(99), new RecordId(31), -1, record, IDS, false);
		amount("6.5", sum.toStored());
		assertEquals(2, TestDb.rows(db, "select * from DokPunkty where DokId = 31").size());
		assertEquals(2, TestDb.rows(db, "select * from ParPunkty").size());
		assertEquals(0, TestDb.rows(db, "select * from Kontrahent where KontrId = 99").size());
		db.close();
	}

	@Test
	void addContractorReserveAndAmountList() throws Exception {
		DbConnection db = TestDb.open(TestDb.newName());
		TestDb.exec(db, "insert into Kontrahent (KontrId, Rezerwa1) values (?, ?)", 1, "");
		// The empty reserve takes 5, then 2.5 more gives 7.5, stored as "7.5000".
		amount("5", PointsRules.addContractorReserve(db, 1, Units.of(5), false).toStored());
		amount("7.5", PointsRules.addContractorReserve(db, 1, Units.valueOf(new BigDecimal("2.5")), false).toStored());
		assertEquals("7.5000", ((DataRow) TestDb.rows(db, "select Rezerwa1 from Kontrahent").get(0)).getString("Rezerwa1"));
		// no contractor: zero, nothing written
		amount("0", PointsRules.addContractorReserve(db, 2, Units.of(5), false).toStored());
		assertEquals(1, TestDb.rows(db, "select * from Kontrahent").size());

		// parseAmount: the first non-empty field that parses, else zero
		amount("12.5", PointsRules.parseAmount("abc;12.5;3").toStored());
		amount("7", PointsRules.parseAmount("x;;7").toStored());
		amount("0", PointsRules.parseAmount("x;y").toStored());
		// padAmounts: into the first empty or numeric field, else appended
		Length v = Units.valueOf(new BigDecimal("1.23456"));
		// 1.23456 is rounded to four places, 1.2346. In "abc;;7" the empty field is taken before
		// the later numeric one, and "a;b" has neither, so the amount is appended.
		assertEquals("abc;1.2346;3", PointsRules.padAmounts("abc;12.5;3", v));
		assertEquals("abc;1.2346;7", PointsRules.padAmounts("abc;;7", v));
		assertEquals("a;b;1.2346", PointsRules.padAmounts("a;b", v));
		db.close();
	}

	@Test
	void rulesStoredInChunksLoadBack() throws Exception {
		DbConnection db = TestDb.open(TestDb.newName());
		TestDb.exec(db, "insert into Asort (AsId, Nazwa) values (?, ?)", 11, "Napoje & soki");
		TestDb.exec(db, "insert into Asort (AsId, Nazwa) values (?, ?)", 12, "Pieczywo");

		// A name this long forces the record to span at least three chunks.
		DataMap lin = rule("ProportionalValue", 1, "Linear rule <one> with a name long enough to need a third chunk of the record", 1);
		lin.put("ValueForPoint", new BigDecimal("10"));
		lin.put("Points", new BigDecimal("2.5"));
		lin.put("MinimalValue", new BigDecimal("20"));
		lin.put("RoundingMode", 2);
		lin.put("IsPackageValueExcluded", true);
		lin.put("DeleteDate", "2025-12-31");
		DataArray ex = new DataArray(DataType.STRUCT);
		// 11 and 12 get Asort rows below, 13 none, so the load must fill AsortNazwa from Asort and
		// leave 13 with an empty name.
		int[] exIds = { 11, 12, 13 };
		for (int i = 0; i < exIds.length; i++) {
			DataMap a = new DataMap();
			a.put("Param1", exIds[i]);
			ex.add(a);
		}
		lin.put("ExcludedAsort", ex);
		DataMap mix = productRule("ProductMix", 2, 1, 2);
		mix.put("EndDate", DateUtil.of(2024, 12, 31).toStored());
		DataMap grp = productRule("ProductGroup", 3, 1, 2);
		DataMap del = productRule("ProductMix", 4, 0, 1);
		assertTrue(store(db, lin) >= 3);
		assertTrue(store(db, mix) >= 3);
		assertTrue(store(db, grp) >= 3);
		store(db, del);
		// The hand-written record uses the Rule_<id>_<n> key form but is not among the three rules
		// returned.
		TestDb.exec(db, "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values (?, ?, ?)", "LPS_RulesConfiguration", "Rule_9_0",
				"<RuleDefinition><RuleCodeName>Other2Points</RuleCodeName><RuleName>x</RuleName><RuleId>9</RuleId></RuleDefinition>");

		DataRow[] rules = PointsRules.loadRules(db, IDS);
		assertEquals(3, rules.length);
		DataRow l = rules[0];
		assertEquals("ProportionalValue", l.getString("RuleType"));
		assertEquals(1, l.getInt("RuleId"));
		assertEquals(lin.getString("RuleName"), l.getString("RuleName"));
		assertEquals("2024-01-15 10:00", l.getString("CreateDate"));
		assertEquals("2025-12-31", l.getString("DeleteDate"));
		assertEquals(1, l.getInt("IsActive"));
		amount("10", l.getValue("ValueForPoint"));
		amount("2.5", l.getValue("Points"));
		amount("20", l.getValue("MinimalValue"));
		// MaximalValue was never set and must stay absent, not default to zero.
		assertFalse(l.has("MaximalValue"));
		assertEquals(2, l.getInt("RoundingMode"));
		assertTrue(l.getBoolean("IsPackageValueExcluded"));
		DataValue la = l.getArray("ExcludedAsort");
		assertEquals(3, la.size());
		String[] names = { "Napoje & soki", "Pieczywo", "" };
		for (int i = 0; i < 3; i++) {
			assertEquals(exIds[i], ((DataRow) la.get(i)).getInt("Param1"));
			assertEquals(names[i], ((DataRow) la.get(i)).getString("AsortNazwa"));
		}

		DataRow[] both = { rules[1], rules[2] };
		String[] types = { "ProductMix", "ProductGroup" };
		for (int k = 0; k < 2; k++) {
			DataRow p = both[k];
			assertEquals(types[k], p.getString("RuleType"));
			assertEquals(k + 2, p.getInt("RuleId"));
			assertEquals(types[k] + " rule", p.getString("RuleName"));
			assertEquals("2024-01-15 10:00", p.getString("CreateDate"));
			amount("15", p.getValue("PointsNumber"));
			// StartDate was stored through toStored and must load back as the same date.
			assertEquals(DateUtil.of(2024, 3, 1).toDate(), p.getDate("StartDate"));
			DataValue it = p.getArray(types[k]);
			assertEquals(2, it.size());
			for (int i = 0; i < 2; i++) {
				DataRow r = (DataRow) it.get(i);
				assertEquals(100 + i, r.getInt("ProductId"));
				assertEquals("Product with a rather long name & number " + i, r.getString("Name"));
				amount("2", r.getValue("Quantity"));
				amount("3.25", r.getValue("SellPrice"));
			}
		}
		assertEquals(DateUtil.of(2024, 12, 31).toDate(), rules[1].getDate("EndDate"));
		// Only the ProductMix rule was given an EndDate, and the ProductGroup rule must not gain
		// one.
		assertFalse(rules[2].has("EndDate"));

		DataRow[] dels = PointsRules.loadRulesByState(db, IDS, false);
		assertEquals(1, dels.length);
		assertEquals(4, dels[0].getInt("RuleId"));
		assertEquals(0, dels[0].getInt("IsActive"));
		assertEquals(1, dels[0].getArray("ProductMix").size());
		db.close();
	}

	@Test
	void manyChunksJoinInNumericOrder() throws Exception {
		final DbConnection db = TestDb.open(TestDb.newName());
		DataMap grp = productRule("ProductGroup", 1, 1, 16);
		assertTrue(store(db, grp) > 10);
		assertEquals(1, TestDb.rows(db, "select * from Konfig where ParNazwa = 'Rule_1_10'").size());
		DataRow[] rules = PointsRules.loadRules(db, IDS);
		assertEquals(1, rules.length);
		DataValue it = rules[0].getArray("ProductGroup");
		assertEquals(16, it.size());
		assertEquals(115, ((DataRow) it.get(15)).getInt("ProductId"));

		// a key not of the form Rule_<id>_<n> fails the whole load
		TestDb.exec(db, "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values (?, ?, ?)", "LPS_RulesConfiguration", "Counter", "x");
		assertThrows(Exception.class, new Executable() {
			public void execute() {
				PointsRules.loadRules(db, IDS);
			}
		});
		db.close();
	}

	@Test
	void buildRuleCounter() throws Exception {
		// The counter goes to its own group, LPS_RulesCount, as XML whose RuleCount element holds
		// the number 3.
		ConfigEntry c = PointsRules.buildRuleCounter(3);
		assertEquals("LPS_RulesCount", c.getGroup());
		assertEquals("Counter", c.getKey());
		XmlNode doc = new XmlNode();
		XmlNode n = new XmlNode();
		doc.parse(c.getValue());
		assertTrue(doc.find("RuleCount", n));
		assertEquals("3", n.getText());
	}

	@Test
	void remapProductsAndAsorts() throws Exception {
		// Maps only 100 to 500 and returns -1 otherwise. Product 101 coming back unchanged shows
		// that -1 keeps the old id.
		ProductRemap pr = new ProductRemap() {
			public int remap(int id) {
				return id == 100 ? 500 : -1;
			}
		};
		String[] types = { "ProductMix", "ProductGroup" };
		for (int k = 0; k < 2; k++) {
			DataRow r = PointsRules.remapProducts(productRule(types[k], 1, 1, 2), IDS, pr);
			assertEquals(500, ((DataRow) r.getArray(types[k]).get(0)).getInt("ProductId"));
			assertEquals(101, ((DataRow) r.getArray(types[k]).get(1)).getInt("ProductId"));
		}

		// 11 is found by id and becomes 21. 12 fails by id but its name Pieczywo gives 22, and 13
		// fails both and keeps its id.
		AssortRemap ar = new AssortRemap() {
			public int remap(int id) {
				return id == 11 ? 21 : -1;
			}

			public int remapName(String name) {
				return name.equals("Pieczywo") ? 22 : -1;
			}
		};
		DataMap lin = rule("ProportionalValue", 1, "x", 1);
		DataArray ex = new DataArray(DataType.STRUCT);
		String[] names = { "Napoje", "Pieczywo", "Inne" };
		for (int i = 0; i < 3; i++) {
			DataMap a = new DataMap();
			a.put("Param1", 11 + i);
			a.put("AsortNazwa", names[i]);
			ex.add(a);
		}
		lin.put("ExcludedAsort", ex);
		DataValue out = PointsRules.remapAsorts(lin, IDS, ar).getArray("ExcludedAsort");
		assertEquals(21, ((DataRow) out.get(0)).getInt("Param1"));
		assertEquals(22, ((DataRow) out.get(1)).getInt("Param1"));
		assertEquals(13, ((DataRow) out.get(2)).getInt("Param1"));
	}
}

/*
 * Records loyalty points for documents and adds them to a contractor's balance, and converts
 * loyalty point rules between map records and XML stored in chunked Konfig rows. addDocumentPoints
 * and addContractorReserve write point rows and fold the new total into the semicolon-separated
 * Rezerwa1 text through parseAmount and padAmounts. loadRulesByState reads the chunks of each
 * rule, joins them by the rule number in their keys, and passes each XML text to parseRule, which
 * picks a parser from RuleCodeName. splitRuleToRecords goes the other way: it builds the XML with
 * the build methods and cuts it into 255-character records keyed so that parseRuleId can read them
 * back. remapProducts and remapAsorts rewrite the product or assortment ids inside an already
 * loaded rule.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class PointsRules {

    /**
     * Inserts one DokPunkty row per entry of the record's PointsDetails array, and a matching
     * ParPunkty row when docClass is not -1. It then adds the summed points to the contractor's
     * stored balance and returns that sum, which is ZERO for an empty array. The sum is returned
     * even when no Kontrahent row is found. With needsClose set, the connection is closed in
     * finally, so it is also closed when an insert or update throws.
     */
    public static Length addDocumentPoints(DbConnection db, RecordId docType, RecordId partType, int docClass, DataRow record, IdMapper ids, boolean needsClose) throws DokException, DataAccessException {
        Length docSum = Units.ZERO;
        String sqlDocPoints = "insert into DokPunkty (DokId, Typ, Kiedy, Kwota) values (:dDokId, :dTyp, :dKiedy, :dKwota)";
        String sqlPartPoints = "insert into ParPunkty (ParId, Typ, Kiedy, Kwota) values (:dParId, :dTyp, :dKiedy, :dKwota)";
        try {
            DataValue details = record.getArray("PointsDetails");
            for (int i = 0; i < details.size(); i++) {
                DataRow item = (DataRow) details.get(i);
                // save documents points
                ArrayList pm = SqlHelper.recordParams("dDokId", partType, ids);
                // Each entry's PointsNumber is parsed from its raw value; for entries of 2.5 and
                // 4, docSum ends at 6.5.
                Length val = Units.parse(item.getRaw("PointsNumber"));
                docSum = docSum.add(val);
                // An entry without RuleId is stored with type -1.
                int ruleId = item.hasField("RuleId") ? ids.map(item.getInt("RuleId")) : -1;
                pm.add(SqlHelper.intParam("dTyp", ruleId));
                pm.add(SqlHelper.dateParam("dKiedy", DateUtil.now().toDate()));
                pm.add(SqlHelper.lengthParam("dKwota", val));
                SqlHelper.execute(db, sqlDocPoints, pm, "", false);
                // save ParPunkty points
                if (docClass != -1) {
                    pm = SqlHelper.newParams();
                    pm.add(SqlHelper.intParam("dParId", docClass));
                    pm.add(SqlHelper.intParam("dTyp", ruleId));
                    pm.add(SqlHelper.dateParam("dKiedy", DateUtil.now().toDate()));
                    pm.add(SqlHelper.lengthParam("dKwota", val));
                    SqlHelper.execute(db, sqlPartPoints, pm, "", false);
                }
            }
            // add the points to the contractor's Rezerwa1 balance
            DataRow cRecord = SqlHelper.queryRow(db, "select Rezerwa1 from Kontrahent where KontrId = :dKontrId", SqlHelper.recordParams("dKontrId", docType, ids), null, false);
            if (cRecord != null) {
                String res = cRecord.getString("Rezerwa1");
                // Only the first numeric field of Rezerwa1 is read and replaced, so other fields
                // in the text keep their values.
                Length balance = parseAmount(res).add(docSum);
                res = padAmounts(res, balance);
                String cmdText = "update Kontrahent set Rezerwa1 = :dRezerwa1, Zmiana = getdate() where KontrId = :dKontrId";
                ArrayList p = SqlHelper.recordParams("dKontrId", docType, ids);
                p.add(SqlHelper.stringParam("dRezerwa1", res));
                SqlHelper.execute(db, cmdText, p, "", false);
            }
        } finally {
            if (needsClose) {
                db.close();
            }
        }
        return docSum;
    }

    /**
     * Adds newPoints to the balance of the contractor with id cId and returns the new balance. It
     * returns ZERO without writing anything when no Kontrahent row matches. The connection is
     * closed in finally when needsClose is set.
     */
    public static Length addContractorReserve(DbConnection db, int cId, Length newPoints, boolean needsClose) throws DokException {
        Length balance = Units.ZERO;
        try {
            // save points
            DataRow cRecord = SqlHelper.queryRow(db, "select Rezerwa1 from Kontrahent where KontrId = :dKontrId", SqlHelper.singleParameterList("dKontrId", cId), null, false);
            if (cRecord != null) {
                String res = cRecord.getString("Rezerwa1");
                // With Rezerwa1 of "abc;12.5" and newPoints 3, the balance is 15.5 and the stored
                // text becomes "abc;15.5000".
                balance = parseAmount(res).add(newPoints);
                res = padAmounts(res, balance);
                String cmdText = "update Kontrahent set Rezerwa1 = :dRezerwa1, Zmiana = getdate() where KontrId = :dKontrId";
                ArrayList p = SqlHelper.singleParameterList("dKontrId", cId);
                p.add(SqlHelper.stringParam("dRezerwa1", res));
                SqlHelper.execute(db, cmdText, p, "", false);
            }
        } finally {
            if (needsClose) {
                db.close();
            }
        }
        return balance;
    }

    /**
     * Loads only the rules stored in the active configuration group.
     */
    public static DataRow[] loadRules(DbConnection db, IdMapper ids) {
        return loadRulesByState(db, ids, true);
    }

    /**
     * Reads every chunk row of either the active or the deleted rule group and joins the chunks of
     * each rule into one XML text. Each text is parsed into a map, and every map gets IsActive set
     * from the group that was read. Rules that parseRule rejects are left out of the result
     * instead of failing the call.
     */
    public static DataRow[] loadRulesByState(DbConnection db, IdMapper ids, boolean active) {
        String sql = "select ParNazwa, ParWartosc from Konfig where ParGrupa='LPS_RulesConfiguration' order by ParNazwa";
        if (!active) {
            sql = "select ParNazwa, ParWartosc from Konfig where ParGrupa='LPS_RulesConfiguration_Del' order by ParNazwa";
        }
        RowCursor cursor = null;
        try {
            // The query takes no parameters; the group name is part of the SQL text.
            cursor = SqlHelper.query(db, sql,SqlHelper.newParams(), null, false);
            int ruleId = -1;
            ArrayList xml = new ArrayList();
            ArrayList entries = new ArrayList();
            while (cursor.next()) {
                DataRow iter = cursor.current();
                entries.add(new ConfigEntry(iter));
            }
            // The joining loop below only works when all chunks of one rule are next to each other
            // after this sort, since a rule number that appears again later starts a second text.
            Collections.sort(entries, new RuleOrderComparator());
            String s = "";
            for (int i = 0; i < entries.size(); i++) {
                ConfigEntry iter = (ConfigEntry) entries.get(i);
                // parseRuleId throws on a key that is not of the form Rule_n_m. That exception
                // reaches the generic catch below, so one bad key fails the whole load.
                int r = parseRuleId(iter.getKey());
                // Joining trace: Rule_1_0 "<a", Rule_1_1 "b>", Rule_2_0 "<c>" gives s "<a", then
                // "<ab>". The switch to rule 2 then pushes "<ab>" and restarts s with "<c>", which
                // the check after the loop pushes.
                if (r != ruleId && ruleId != -1) {
                    xml.add(s);
                    s = iter.getValue();
                } else {
                    s += iter.getValue();
                }
                ruleId = r;
            }
            // The last rule's text is still in s when the loop ends. An empty query result leaves
            // s empty, so nothing is pushed.
            if (s.length() > 0) {
                xml.add(s);
            }
            ArrayList rules = new ArrayList();
            for (int i = 0; i < xml.size(); i++) {
                DataMap row = parseRule(db, (String) xml.get(i), ids);
                if (row != null) {
                    // This overrides any IsActive that the parser set from the Active element, so
                    // the group read decides the flag.
                    row.put("IsActive", active ? 1 : 0);
                    rules.add(row);
                }
            }
            // The list holds DataMap objects, which are cast one by one into the typed array the
            // callers expect.
            DataRow ret[] = new DataRow[rules.size()];
            for (int i = 0; i < rules.size(); i++) {
                ret[i] = (DataRow) rules.get(i);
            }
            return ret;
        } catch (DokException e) {
            // All three failure kinds are wrapped with the same fixed message and the cause.
            // sneakyThrow lets them leave this method without a throws clause.
            throw sneakyThrow(new Exception("B\u0142\u0105d podczas odczytu regu\u0142 punktowych", e));
        } catch (DataAccessException e) {
            throw sneakyThrow(new Exception("B\u0142\u0105d podczas odczytu regu\u0142 punktowych", e));
        } catch (Exception e) {
            throw sneakyThrow(new Exception("B\u0142\u0105d podczas odczytu regu\u0142 punktowych", e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the rule number from a key such as "Rule_12_3", which yields 12. The first part must
     * be "rule" in any case, and there must be exactly three parts. Any other shape, or a number
     * that does not parse, throws a plain Exception.
     */
    private static int parseRuleId(String key) throws Exception {
        String tmp[] = key.split("[_]");
        if (tmp.length != 3 || !tmp[0].equalsIgnoreCase("rule")) {
            throw new Exception();
        }
        try {
            return Integer.parseInt(tmp[1]);
        } catch (NumberFormatException e) {
            throw new Exception();
        }
    }

    /**
     * Returns null when RuleCodeName is missing, when the code is none of the three known names,
     * or when any step throws. Exceptions are printed and not rethrown, so a malformed rule only
     * drops out of the loaded list.
     */
    private static DataMap parseRule(DbConnection db, String xml, IdMapper ids) {
        XmlNode doc = new XmlNode();
        XmlNode n = new XmlNode();
        try {
            doc.parse(xml);
            if (!doc.find("RuleCodeName", n)) {
                // invalid rule
                return null;
            }
            String code = n.getText();
            // The code names are matched without regard to case. They are the same names the build
            // methods write into RuleCodeName.
            if (code.equalsIgnoreCase("LinearValue2Points")) {
                return parseLinearValueRule(db, doc, ids);
            } else if (code.equalsIgnoreCase("ProductMix2Points")) {
                return parseProductMixRule(doc, ids);
            } else if (code.equalsIgnoreCase("ProductGroup2Points")) {
                return parseProductGroupRule(doc, ids);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Builds a ProportionalValue map. RuleName, RuleId, IsMinValueDefined, IsMaxValueDefined,
     * PlnForPoint and RoundupMethod are required, and a missing one throws with a message naming
     * the element.
     */
    private static DataMap parseLinearValueRule(DbConnection db, XmlNode doc, IdMapper ids) throws Exception {
        XmlNode n = new XmlNode();
        DataMap ret = new DataMap();
        try {
            ret.put("RuleType", "ProportionalValue");
            if (!doc.find("RuleName", n)) {
                throw new Exception("Brak pola RuleName");
            }
            ret.put("RuleName", n.getText());
            if (!doc.find("RuleId", n)) {
                throw new Exception("Brak pola RuleId");
            }
            // The numeric RuleId text is passed through ids.map before it is stored. A non-numeric
            // RuleId throws NumberFormatException, which is rewrapped at the end.
            ret.put("RuleId", ids.map(Integer.parseInt(n.getText())));
            // CreateDate and DeleteDate are copied as raw text, unlike StartDate and StopDate,
            // which parseDate reads.
            if (doc.find("CreateDate", n)) {
                ret.put("CreateDate", n.getText());
            }
            if (doc.find("DeleteDate", n)) {
                ret.put("DeleteDate", n.getText());
            }
            // Active values other than true or false leave IsActive unset here.
            if (doc.find("Active", n)) {
                if (n.getText().equalsIgnoreCase("true")) {
                    ret.put("IsActive", 1);
                } else if (n.getText().equalsIgnoreCase("false")) {
                    ret.put("IsActive", 0);
                }
            }
            // MinReceiptValue is only required and read when IsMinValueDefined is exactly "1"; any
            // other value leaves MinimalValue out of the map. buildLinearRuleXml keys its flag on
            // whether MinimalValue is present.
            if (!doc.find("IsMinValueDefined", n)) {
                throw new Exception("Brak pola IsMinValueDefined");
            } else {
                if (n.getText().equalsIgnoreCase("1")) {
                    if (!doc.find("MinReceiptValue", n)) {
                        throw new Exception("Brak pola MinReceiptValue");
                    }
                    Length val = Units.parse(n.getText());
                    ret.put("MinimalValue", val.toStored());
                }
            }
            if (!doc.find("IsMaxValueDefined", n)) {
                throw new Exception("Brak pola IsMaxValueDefined");
            } else {
                if (n.getText().equalsIgnoreCase("1")) {
                    if (!doc.find("MaxReceiptValue", n)) {
                        throw new Exception("Brak pola MaxReceiptValue");
                    }
                    Length val = Units.parse(n.getText());
                    ret.put("MaximalValue", val.toStored());
                }
            }
            if (!doc.find("PlnForPoint", n)) {
                throw new Exception("Brak pola PlnForPoint");
            }
            ret.put("ValueForPoint", Units.parse(n.getText()).toStored());

            // Points is optional and falls back to Units.DEFAULT.
            Length pointsValue = Units.DEFAULT;
            if (doc.find("Points", n)) {
                pointsValue = Units.parse(n.getText());
            }
            ret.put("Points", pointsValue.toStored());

            if (!doc.find("RoundupMethod", n)) {
                throw new Exception("Brak pola RoundupMethod");
            }
            // RoundupMethod is shifted when stored: 0 becomes 1, 1 becomes 2, 2 becomes 3, and
            // anything else becomes 0. buildLinearRuleXml reverses this, so a stored 3 reads as 0
            // and is written back as 3. A stored 7 also reads as 0 and is written back as 3.
            int v = Integer.parseInt(n.getText());
            if (v == 0) {
                ret.put("RoundingMode", 1);
            } else if (v == 1) {
                ret.put("RoundingMode", 2);
            } else if (v == 2) {
                ret.put("RoundingMode", 3);
            } else {
                ret.put("RoundingMode", 0);
            }
            // The element is optional; absent, or any value but "1", stores false.
            boolean excludePackages = false;
            if (doc.find("IsPackageValueExcluded", n)) {
                if (n.getText().equalsIgnoreCase("1")) {
                    excludePackages = true;
                } else {
                    excludePackages = false;
                }
            }
            ret.put("IsPackageValueExcluded", excludePackages);
            int isProgressive = 0;
            if (doc.find("IsProgressiveCalculation", n)) {
                if (n.getText().equalsIgnoreCase("1")) {
                    isProgressive = 1;
                } else {
                    isProgressive = 0;
                }
            }
            // ConstNumPts is required only when IsProgressiveCalculation is "1", and its value is
            // stored as PointsOffset.
            if (isProgressive != 0) {
                if (!doc.find("ConstNumPts", n)) {
                    throw new Exception("Brak pola ConstNumPts");
                }
                ret.put("PointsOffset", Units.parse(n.getText()).toStored());
            }

            // rules excluded assorts
            DataArray excludedAsorts = new DataArray(DataType.STRUCT);
            // ExcludedAsort is a comma-separated list of assortment ids; "12,40" gives two
            // records.
            if (doc.find("ExcludedAsort", n)) {
                String excl = n.getText();
                String tmp[] = excl.split("[,]");
                // The length check stops an empty element from producing one record, because ""
                // split on commas still yields one empty string, which would fail
                // Integer.parseInt.
                if (excl.length() > 0) {
                    for (int i = 0; i < tmp.length; i++) {
                        DataMap asortRecord = new DataMap();
                        // The name is looked up so remapAsorts can match by name later. An id that
                        // Assortment.find does not resolve keeps an empty name.
                        Assortment asort = Assortment.find(db, Integer.parseInt(tmp[i]), false);
                        asortRecord.put("Param1", ids.map(Integer.parseInt(tmp[i])));
                        if (asort != null) {
                            asortRecord.put("AsortNazwa", asort.getName());
                        } else {
                            asortRecord.put("AsortNazwa", "");
                        }
                        excludedAsorts.add(asortRecord);
                    }
                }
            }
            // The array is stored even when empty, which buildLinearRuleXml and remapAsorts rely
            // on when they read ExcludedAsort.
            ret.put("ExcludedAsort", excludedAsorts);

        } catch (NumberFormatException e) {
            // Both catches rewrap with the original message and cause, so parseRule sees one
            // exception type.
            throw new Exception(e.getMessage(), e);
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }
        return ret;
    }

    /**
     * Builds a ProductMix map. It has the same rule header and date handling as parseRuleCommon,
     * then a list of required product items read from numbered Item_n blocks.
     */
    private static DataMap parseProductMixRule(XmlNode doc, IdMapper ids) throws Exception {
        XmlNode n = new XmlNode();
        DataMap ret = new DataMap();
        try {
            ret.put("RuleType", "ProductMix");
            if (!doc.find("RuleName", n)) {
                throw new Exception("Brak pola RuleName");
            }
            ret.put("RuleName", n.getText());
            if (!doc.find("RuleId", n)) {
                throw new Exception("Brak pola RuleId");
            }
            ret.put("RuleId", ids.map(Integer.parseInt(n.getText())));
            if (doc.find("CreateDate", n)) {
                ret.put("CreateDate", n.getText());
            }
            if (doc.find("DeleteDate", n)) {
                ret.put("DeleteDate", n.getText());
            }
            if (doc.find("Active", n)) {
                if (n.getText().equalsIgnoreCase("true")) {
                    ret.put("IsActive", 1);
                } else if (n.getText().equalsIgnoreCase("false")) {
                    ret.put("IsActive", 0);
                }
            }
            // IsStartDateDefined is required; StartDate is read only when the flag is "1", and
            // stored in the form DateValue.toStored gives.
            if (!doc.find("IsStartDateDefined", n)) {
                throw new Exception("Brak pola IsStartDateDefined");
            } else {
                if (n.getText().equalsIgnoreCase("1")) {
                    if (!doc.find("StartDate", n)) {
                        throw new Exception("Brak pola StartDate");
                    }
                    DateValue dt = parseDate(n.getText());
                    ret.put("StartDate", dt.toStored());
                }
            }
            if (!doc.find("IsStopDateDefined", n)) {
                throw new Exception("Brak pola IsStopDateDefined");
            } else {
                if (n.getText().equalsIgnoreCase("1")) {
                    if (!doc.find("StopDate", n)) {
                        throw new Exception("Brak pola StopDate");
                    }
                    // The XML element StopDate is stored under the map key EndDate, which
                    // appendCommonFields writes back as StopDate.
                    DateValue dt = parseDate(n.getText());
                    ret.put("EndDate", dt.toStored());
                }
            }
            if (!doc.find("PointsForMix", n)) {
                throw new Exception("Brak pola PointsForMix");
            }
            ret.put("PointsNumber", Units.parse(n.getText()).toStored());
            // product mix condition
            DataArray asorts = new DataArray(DataType.STRUCT);
            // Items are read from Item_0 upward and reading stops at the first missing index, so a
            // gap such as Item_0, Item_2 ends the list after Item_0.
            int idx = 0;
            while (true) {
                DataMap mRecord = new DataMap();
                if (!doc.find("Item_" + Integer.toString(idx), n)) {
                    break;
                }
                // The block is serialized and re-parsed into its own node before Item is looked up
                // in it.
                String mixRecord = n.toXml();
                XmlNode item = new XmlNode();
                item.parse(mixRecord);
                // A numbered block with no Item inside is skipped, but the index still advances.
                if (item.find("Item", n)) {
                    XmlNode tmp = new XmlNode();
                    if (!n.find("Id", tmp)) {
                        throw new Exception("Brak pola Id");
                    }
                    mRecord.put("ProductId", ids.map(Integer.parseInt(tmp.getText())));
                    if (!n.find("Quant", tmp)) {
                        throw new Exception("Brak pola Quant");
                    }
                    // Id and Quant are required for each item; Name and Price are optional and
                    // simply omitted from the item map when absent.
                    mRecord.put("Quantity", Units.parse(tmp.getText()).toStored());
                    if (n.find("Name", tmp)) {
                        mRecord.put("Name", tmp.getText());
                    }
                    if (n.find("Price", tmp)) {
                        mRecord.put("SellPrice", Units.parse(tmp.getText()).toStored());
                    }
                    asorts.add(mRecord);
                }
                idx++;
            }
            ret.put("ProductMix", asorts);
        } catch (NumberFormatException e) {
            throw new Exception(e.getMessage(), e);
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }
        return ret;
    }

    /**
     * Builds a ProductGroup map from the shared header and date fields, then reads products from
     * numbered Item_n blocks in the same way as the product mix parser.
     */
    private static DataMap parseProductGroupRule(XmlNode doc, IdMapper ids) throws Exception {
        XmlNode n = new XmlNode();
        try {
            DataMap ret = parseRuleCommon(doc, ids);
            // product group condition
            DataArray pnames = new DataArray(DataType.STRUCT);
            // Blocks are read from Item_0 upward until the first missing index; appendItems writes
            // them with consecutive indexes from 0.
            int idx = 0;
            while (true) {
                if (!doc.find("Item_" + Integer.toString(idx), n)) {
                    break;
                }
                String xml = n.toXml();
                XmlNode item = new XmlNode();
                item.parse(xml);
                if (item.find("Item", n)) {
                    pnames.add(parseProductItem(ids, n));
                }
                idx++;
            }
            ret.put("ProductGroup", pnames);
            return ret;
        } catch (NumberFormatException e) {
            throw new Exception(e.getMessage(), e);
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }
    }

     /**
      * Builds the header part of a rule map: name, mapped RuleId, optional create and delete
      * dates, the Active flag, optional start and stop dates, and the required PointsForMix. The
      * RuleType is always ProductGroup here.
      */
     private static DataMap parseRuleCommon(XmlNode doc, IdMapper ids) throws Exception {
        XmlNode n = new XmlNode();
        DataMap ret = new DataMap();
        ret.put("RuleType", "ProductGroup");
        if (!doc.find("RuleName", n)) {
            throw new Exception("Brak pola RuleName");
        }
        ret.put("RuleName", n.getText());
        if (!doc.find("RuleId", n)) {
            throw new Exception("Brak pola RuleId");
        }
        ret.put("RuleId", ids.map(Integer.parseInt(n.getText())));
        if (doc.find("CreateDate", n)) {
            ret.put("CreateDate", n.getText());
        }
        if (doc.find("DeleteDate", n)) {
            ret.put("DeleteDate", n.getText());
        }
        if (doc.find("Active", n)) {
            if (n.getText().equalsIgnoreCase("true")) {
                ret.put("IsActive", 1);
            } else if (n.getText().equalsIgnoreCase("false")) {
                ret.put("IsActive", 0);
            }
        }
        // A start or stop date is read only when its Is…Defined flag is "1", and the flag element
        // itself must be present.
        if (!doc.find("IsStartDateDefined", n)) {
            throw new Exception("Brak pola IsStartDateDefined");
        } else {
            if (n.getText().equalsIgnoreCase("1")) {
                if (!doc.find("StartDate", n)) {
                    throw new Exception("Brak pola StartDate");
                }
                DateValue dt = parseDate(n.getText());
                ret.put("StartDate", dt.toStored());
            }
        }
        if (!doc.find("IsStopDateDefined", n)) {
            throw new Exception("Brak pola IsStopDateDefined");
        } else {
            if (n.getText().equalsIgnoreCase("1")) {
                if (!doc.find("StopDate", n)) {
                    throw new Exception("Brak pola StopDate");
                }
                DateValue dt = parseDate(n.getText());
                ret.put("EndDate", dt.toStored());
            }
        }
        // PointsForMix is stored under the map key PointsNumber.
        if (!doc.find("PointsForMix", n)) {
            throw new Exception("Brak pola PointsForMix");
        }
        ret.put("PointsNumber", Units.parse(n.getText()).toStored());
        return ret;
    }

    /**
     * Reads one product item. Id and Quant are required, Id is passed through ids.map, and Name
     * and Price are copied only when present.
     */
    private static DataMap parseProductItem(IdMapper ids, XmlNode doc) throws Exception {
        DataMap ret = new DataMap();
        XmlNode n = new XmlNode();
        if (!doc.find("Id", n)) {
            throw new Exception("Brak pola Id");
        }
        ret.put("ProductId", ids.map(Integer.parseInt(n.getText())));
        if (!doc.find("Quant", n)) {
            throw new Exception("Brak pola Quant");
        }
        ret.put("Quantity", Units.parse(n.getText()).toStored());
        if (doc.find("Name", n)) {
            ret.put("Name", n.getText());
        }
        if (doc.find("Price", n)) {
            ret.put("SellPrice", Units.parse(n.getText()).toStored());
        }
        return ret;
    }

    /**
     * Writes one product as an Item element with Name, Id, Quant and Price children, the same set
     * parseProductItem reads back.
     */
    private static XmlNode buildItemXml(IdMapper ids, DataRow iter) throws DataAccessException {
        XmlNode item = new XmlNode();
        item.setName("Item");
        String pid = "" + ids.map(iter.getInt("ProductId"));
        // A product without a name gets a generated label that ends with its mapped id.
        if (iter.hasField("Name")) {
            addField(iter, item, "Name", iter.getString("Name"));
        } else {
            addField(iter, item, "Name", "Towar o id: " + pid);
        }
        addField(iter, item, "Id", pid);
        // Quantity is written with two decimals; a missing SellPrice is written as "0.00".
        addField(iter, item, "Quant", formatAmount(iter, "Quantity"));
        if (iter.hasField("SellPrice")) {
            addField(iter, item, "Price", formatAmount(iter, "SellPrice"));
        } else {
            addField(iter, item, "Price", "0.00");
        }
        return item;
    }

    /**
     * Parses the raw field value and formats it with two decimals.
     */
    private static String formatAmount(DataRow iter, String s) {
        return Units.parse(iter.getRaw(s)).format(2);
    }

    /**
     * Builds the XML for a product group rule: a fixed RuleCodeName, the shared header fields,
     * then one Item_n block per entry of the ProductGroup array.
     */
    private static XmlNode buildProductGroupXml(IdMapper ids, DataRow row) throws DataAccessException {
        XmlNode root = new XmlNode();
        root.setName("RuleDefinition");
        // fixed fields
        addField(row, root, "RuleCodeName", "ProductGroup2Points");
        appendCommonFields(ids, row, root);
        // product group
        DataValue mixArray = row.getArray("ProductGroup");
        appendItems(ids, mixArray, root);
        return root;
    }

    /**
     * Replaces each product id in a product mix or product group rule with the id prMap gives for
     * it. ProportionalValue rules have no products and are returned at once. Any RuleType other
     * than those two is treated as a product group.
     */
    public static DataRow remapProducts(DataRow rule, IdMapper ids, ProductRemap prMap) throws DataAccessException {
        if (rule.getString("RuleType").equalsIgnoreCase("ProportionalValue")) {
            // no products in rule
            return rule;
        } else if (rule.getString("RuleType").equalsIgnoreCase("ProductMix")) {
            DataValue asorts = rule.getArray("ProductMix");
            for (int i = 0; i < asorts.size(); i++) {
                DataMap asort = ResultBuilder.toMap((DataRow) asorts.get(i));
                // A result of -1 means prMap has no mapping, and the product keeps its current id.
                int newId = prMap.remap(ids.map(asort.getInt("ProductId")));
                if (newId != -1) {
                    asort.put("ProductId", ids.map(newId));
                }
            }
        } else {
            // assume ProductGroup
            DataValue asorts = rule.getArray("ProductGroup");
            for (int i = 0; i < asorts.size(); i++) {
                DataMap asort = ResultBuilder.toMap((DataRow) asorts.get(i));
                int newId = prMap.remap(ids.map(asort.getInt("ProductId")));
                if (newId != -1) {
                    asort.put("ProductId", ids.map(newId));
                }
            }
        }
        return rule;
    }

    /**
     * Replaces the excluded assortment ids of a ProportionalValue rule. Each id is looked up by id
     * first and by its stored name when that fails. Other rule types are returned unchanged.
     */
    public static DataRow remapAsorts(DataRow rule, IdMapper ids, AssortRemap asMap) throws DataAccessException {
        if (rule.getString("RuleType").equalsIgnoreCase("ProportionalValue")) {

            DataValue asorts = rule.getArray("ExcludedAsort");
            for (int i = 0; i < asorts.size(); i++) {
                DataMap asort = ResultBuilder.toMap((DataRow) asorts.get(i));
                int pId = ids.map(asort.getInt("Param1"));
                String name = asort.getString("AsortNazwa");
                int newId = asMap.remap(pId);
                // The name fallback covers assortments whose ids differ between databases but
                // whose names match.
                if (newId == -1) {
                    newId = asMap.remapName(name);
                }
                // When neither lookup finds a mapping, the entry keeps its original id.
                if (newId != -1) {
                    asort.put("Param1", ids.map(newId));
                }
            }
        }
        return rule;
    }

    /**
     * Builds the single counter entry in group LPS_RulesCount whose value is XML holding the rule
     * count.
     */
    public static ConfigEntry buildRuleCounter(int ruleCount) {
        ConfigEntry counterRcd = new ConfigEntry();
        counterRcd.setGroup("LPS_RulesCount");
        counterRcd.setKey("Counter");
        String counterXml = "<SysLoyalCounter>" +
                "<RuleCount>" + Integer.toString(ruleCount) + "</RuleCount>" +
                "</SysLoyalCounter>";
        counterRcd.setValue(counterXml);
        return counterRcd;
    }

    /**
     * Serializes one rule to XML and cuts the text into records of at most 255 characters. The
     * records go into the active or the deleted group, and their keys are Rule_ruleId_index. A
     * 600-character XML with ruleId 7 gives three records, Rule_7_0, Rule_7_1 and Rule_7_2, of
     * 255, 255 and 90 characters. These keys are exactly the three-part form parseRuleId accepts.
     */
    public static ArrayList splitRuleToRecords(DataRow rule, int ruleId, IdMapper ids) {
        ArrayList recs = new ArrayList();
        try {
            XmlNode doc = new XmlNode();
            XmlNode xml;
            // Any RuleType other than ProportionalValue or ProductMix is written as a product
            // group.
            if (rule.getString("RuleType").equalsIgnoreCase("ProportionalValue")) {
                xml = buildLinearRuleXml(ids, rule);
            } else if (rule.getString("RuleType").equalsIgnoreCase("ProductMix")) {
                xml = buildProductMixXml(ids, rule);
            } else {
                xml = buildProductGroupXml(ids, rule);
            }
            // Create and delete dates are appended after the builder's own elements; the parsers
            // look them up by name.
            if (rule.hasField("CreateDate")) {
                addField(rule, xml, "CreateDate", rule.getString("CreateDate"));
            }
            if (rule.hasField("DeleteDate")) {
                addField(rule, xml, "DeleteDate", rule.getString("DeleteDate"));
            }
            // The IsActive flag, not the Active element, decides which group the records land in.
            // That matches loadRulesByState, which sets IsActive from the group it reads.
            boolean isActive = rule.getInteger("IsActive") == 1;
            String s = xml.toXml();
            int idx = 0;
            while (s.length() > 0) {
                // Each record takes exactly 255 characters until the rest fits in one record. An
                // XML of exactly 255 characters therefore yields a single record.
                if (s.length() > 255) {
                    ConfigEntry recWork = new ConfigEntry();
                    if (isActive) {
                        recWork.setGroup("LPS_RulesConfiguration");
                    } else {
                        recWork.setGroup("LPS_RulesConfiguration_Del");
                    }
                    recWork.setKey("Rule_" + Integer.toString(ruleId) + "_" + Integer.toString(idx));
                    recWork.setValue(s.substring(0, 255));
                    recs.add(recWork);
                    s = s.substring(255);
                } else {
                    ConfigEntry recWork = new ConfigEntry();
                    if (isActive) {
                        recWork.setGroup("LPS_RulesConfiguration");
                    } else {
                        recWork.setGroup("LPS_RulesConfiguration_Del");
                    }
                    recWork.setKey("Rule_" + Integer.toString(ruleId) + "_" + Integer.toString(idx));
                    recWork.setValue(s);
                    recs.add(recWork);
                    s = "";
                }
                idx++;
            }
            return recs;
        } catch (Throwable e) {
            // Every failure is rewrapped with its message and cause and thrown unchecked.
            throw sneakyThrow(new Exception(e.getMessage(), e));
        }
    }

    /**
     * Builds the XML for a ProportionalValue rule, writing every element that parseLinearValueRule
     * requires. Absent optional values become a zero flag plus a "0.00" or "0" value.
     */
    private static XmlNode buildLinearRuleXml(IdMapper ids, DataRow row) throws DataAccessException {
        XmlNode root = new XmlNode();
        root.setName("RuleDefinition");
        // fixed fields
        addField(row, root, "RuleCodeName", "LinearValue2Points");
        // common fields
        addField(row, root, "RuleName", row.getString("RuleName"));
        // RuleId is passed through ids.map on the way out as well as on the way in.
        addField(row, root, "RuleId", "" + ids.map(row.getInt("RuleId")));
        appendExclusiveFields(row, root);
        // rule specyfic fields
        addField(row, root, "PlnForPoint", formatAmount(row, "ValueForPoint"));
        addField(row, root, "Points", formatAmount(row, "Points"));
        // The Is…Defined flag is "1" exactly when the map has the value, which is the condition
        // parseLinearValueRule uses to read it back.
        if (row.hasField("MinimalValue")) {
            addField(row, root, "IsMinValueDefined", "1");
            addField(row, root, "MinReceiptValue", formatAmount(row, "MinimalValue"));
        } else {
            addField(row, root, "IsMinValueDefined", "0");
            addField(row, root, "MinReceiptValue", "0.00");
        }
        if (row.hasField("MaximalValue")) {
            addField(row, root, "IsMaxValueDefined", "1");
            addField(row, root, "MaxReceiptValue", formatAmount(row, "MaximalValue"));
        } else {
            addField(row, root, "IsMaxValueDefined", "0");
            addField(row, root, "MaxReceiptValue", "0.00");
        }
        // This reverses the shift applied on parsing: map value 0 is written as 3, 1 as 0, 2 as 1,
        // and 3 as 2. For any other value no RoundupMethod element is written.
        Integer rm = row.getInteger("RoundingMode");
        if (rm == 0) {
            addField(row, root, "RoundupMethod", "3");
        } else if (rm == 1) {
            addField(row, root, "RoundupMethod", "0");
        } else if (rm == 2) {
            addField(row, root, "RoundupMethod", "1");
        } else if (rm == 3) {
            addField(row, root, "RoundupMethod", "2");
        }
        // PointsOffset is written as MinPts with IsMinPtsDefined set, while
        // IsProgressiveCalculation and ConstNumPts are always written as "0".
        if (row.hasField("PointsOffset")) {
            addField(row, root, "IsMinPtsDefined", "1");
            addField(row, root, "MinPts", formatAmount(row, "PointsOffset"));
        } else {
            addField(row, root, "IsMinPtsDefined", "0");
            addField(row, root, "MinPts", "0.00");
        }
        addField(row, root, "IsMaxPtsDefined", "0");
        addField(row, root, "MaxPts", "0");
        // The boolean is written as "1" or "0", the form parseLinearValueRule compares against.
        addField(row, root, "IsPackageValueExcluded", "" + (row.getBoolean("IsPackageValueExcluded") ? 1 : 0));
        addField(row, root, "IsProgressiveCalculation", "0");
        addField(row, root, "ConstNumPts", "0");
        setActiveFlag(row, root);
        addField(row, root, "IsPointsForMotherCard", "0");
        // excluded assortments
        DataValue array = row.getArray("ExcludedAsort");
        String asList = "";
        // The mapped ids are joined with commas, for example 12 and 40 give "12,40". An empty
        // array writes an empty element, which parseLinearValueRule reads back as no exclusions.
        for (int i = 0; i < array.size(); i++) {
            DataRow iter = (DataRow) array.get(i);
            int pId = ids.map(iter.getInt("Param1"));
            if (asList.length() > 0) {
                asList += ",";
            }
            asList += Integer.toString(pId);
        }
        addField(row, root, "ExcludedAsort", asList);
        return root;
    }

    /**
     * Writes Active as true only when IsActive is 1; every other value writes false.
     */
    private static void setActiveFlag(DataRow row, XmlNode root) {
        addField(row, root, "Active", row.getInteger("IsActive") == 1 ? "true" : "false");
    }

    /**
     * Each entry is wrapped in an Item_i block with i counting from 0 without gaps, which is the
     * numbering the item readers stop on.
     */
    private static void appendItems(IdMapper ids, DataValue mixArray, XmlNode root) throws DataAccessException {
        for (int i = 0; i < mixArray.size(); i++) {
            DataRow iter = (DataRow) mixArray.get(i);
            XmlNode item = buildItemXml(ids, iter);
            XmlNode iBlk = new XmlNode();
            iBlk.setName("Item_" + i);
            iBlk.addChild(item);
            root.addChild(iBlk);
        }
    }

    /**
     * Builds the XML for a product mix rule, with the same layout as a product group rule except
     * for the RuleCodeName and the array it reads.
     */
    private static XmlNode buildProductMixXml(IdMapper ids, DataRow row) throws DataAccessException {
        XmlNode root = new XmlNode();
        root.setName("RuleDefinition");
        // fixed fields
        addField(row, root, "RuleCodeName", "ProductMix2Points");
        appendCommonFields(ids, row, root);
        // Product Mix
        DataValue mixArray = row.getArray("ProductMix");
        appendItems(ids, mixArray, root);
        return root;
    }

    /**
     * Writes the header shared by product mix and product group rules. Dates are written as
     * dd.MM.yyyy, which is the dotted form parseDate splits into day, month and year.
     */
    private static void appendCommonFields(IdMapper ids, DataRow row, XmlNode root) throws DataAccessException {
        addField(row, root, "RuleName", row.getString("RuleName"));
        addField(row, root, "RuleId", "" + ids.map(row.getInt("RuleId")));
        appendExclusiveFields(row, root);
        addField(row, root, "PointsForMix", formatAmount(row, "PointsNumber"));
        if (row.hasField("StartDate")) {
            addField(row, root, "IsStartDateDefined", "1");
            addField(row, root, "StartDate", DateUtil.from(row.getDate("StartDate")).format("dd.MM.yyyy"));
        } else {
            addField(row, root, "IsStartDateDefined", "0");
            addField(row, root, "StartDate", "");
        }
        // The map key EndDate is written as the element StopDate, the name the parsers look for.
        if (row.hasField("EndDate")) {
            addField(row, root, "IsStopDateDefined", "1");
            addField(row, root, "StopDate", DateUtil.from(row.getDate("EndDate")).format("dd.MM.yyyy"));
        } else {
            addField(row, root, "IsStopDateDefined", "0");
            addField(row, root, "StopDate", "");
        }
        setActiveFlag(row, root);
        addField(row, root, "IsPointsForMotherCard", "0");
    }

    /**
     * Writes the Exclusive and Priority elements, which none of the parsers in this class read
     * back.
     */
    private static void appendExclusiveFields(DataRow row, XmlNode root) {
        // always written as zero
        addField(row, root, "Exclusive", "0");
        addField(row, root, "Priority", "0");
    }

    /**
     * Appends one child element with the given name and text after any existing children of root.
     */
    private static void addField(DataRow iter, XmlNode root, String name, String value) {
        XmlNode n = new XmlNode();
        n.setName(name);
        n.setText(value);
        root.addChild(n);
    }

    /**
     * Accepts either day.month.year in three dot-separated parts, or a compact string whose first
     * 4 characters are the year, the next 2 the month and the next 2 the day. A compact string
     * shorter than 8 characters throws from substring.
     */
    private static DateValue parseDate(String s) {
        String tmp[];
        tmp = s.split("[.]");
        if (tmp.length == 3) {
            int day = Integer.parseInt(tmp[0]);
            int month = Integer.parseInt(tmp[1]);
            int year = Integer.parseInt(tmp[2]);
            return DateUtil.of(year, month, day);
        } else {
            // Any text that does not split into exactly three dot parts falls through to the
            // compact form.
            tmp = new String[3];
            tmp[0] = s.substring(0, 4);
            tmp[1] = s.substring(4, 6);
            tmp[2] = s.substring(6, 8);
            return DateUtil.of(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), Integer.parseInt(tmp[2]));
        }
    }

    /**
     * Returns the first non-empty field of a semicolon-separated text that Units.parse accepts, or
     * ZERO when there is none. "abc;12.5;3" gives 12.5, and "" gives ZERO.
     */
    public static Length parseAmount(String res) {
        String[] tmp = res.split("[;]");
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].length() > 0) {
                try {
                    // A field that does not parse is skipped and the search moves to the next
                    // field.
                    return Units.parse(tmp[i]);
                } catch (NumberFormatException e) {
                    // ignored
                }
            }
        }
        return Units.ZERO;
    }

    /**
     * Replaces the first field that is empty or parses as an amount with newVal formatted by the
     * pattern 0.0000, and appends the value as a new field when no field qualifies. With newVal
     * 20, "abc;12.5;3" becomes "abc;20.0000;3", "abc" becomes "abc;20.0000", and ";12" becomes
     * "20.0000;12".
     */
    public static String padAmounts(String res, Length newVal) {
        // String.split drops trailing empty fields, so "abc;;" splits to just "abc" and comes back
        // as "abc;20.0000".
        String[] tmp = res.split("[;]");
        boolean found = false;
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i].length() == 0) {
                tmp[i] = newVal.format("0.0000");
                found = true;
                break;
            }
            try {
                Units.parse(tmp[i]);
                tmp[i] = newVal.format("0.0000");
                found = true;
                break;
            } catch (NumberFormatException e) {
                // ignored
            }
        }
        String result = "";
        // The array is copied into one slot larger so the new amount becomes the last field.
        if (!found) {
            String[] tmp2 = new String[tmp.length + 1];
            for (int i = 0; i < tmp.length; i++) {
                tmp2[i] = tmp[i];
            }
            tmp2[tmp.length] = newVal.format("0.0000");
            tmp = tmp2;
        }
        // fold amounts
        for (int i = 0; i < tmp.length; i++) {
            // The fields are joined again with semicolons and no trailing separator.
            if (i > 0) {
                result += ";";
            }
            result += tmp[i];
        }
        return result;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the checked exception escapes without a throws clause.
        // The method never returns normally; the RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

/**
 * The DataRow kept in a map. Keys are stored in lower case, so every getter finds a value under
 * any case of its name; the getters convert what is stored.
 */
public class DataMap implements DataRow {

	/**
	 * LinkedHashMap keeps keys in first-put order, so keySet yields lower-case names in that
	 * order; putting Ab after aB replaces the value in place.
	 */
	private final LinkedHashMap values = new LinkedHashMap();

	private static String key(String name) {
		// Locale.ROOT keeps case folding the same whatever the default locale is.
		return name.toLowerCase(Locale.ROOT);
	}

	public void put(String name, Object value) {
		values.put(key(name), value);
	}

	@Override
	public boolean has(String name) {
		return values.containsKey(key(name));
	}

	@Override
	public Object getValue(String name) {
		return values.get(key(name));
	}

	@Override
	public Integer getInteger(String name) {
		Object v = getValue(name);
		if (v == null) return null;
		if (v instanceof Integer) return (Integer) v;
		if (v instanceof Number) return Integer.valueOf(((Number) v).intValue());
		// Other text is read as a decimal and truncated, so " 12.7 " gives 12; text that is no
		// number throws NumberFormatException.
		return Integer.valueOf(new BigDecimal(v.toString().trim()).intValue());
	}

	@Override
	public int getInt(String name) {
		Integer v = getInteger(name);
		// A missing or null value reads as 0.
		return v == null ? 0 : v.intValue();
	}

	@Override
	public String getString(String name) {
		Object v = getValue(name);
		if (v == null) return null;
		// toPlainString keeps exponent notation out, so 1E+3 reads as "1000".
		if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
		return v.toString();
	}

	@Override
	public Date getDate(String name) {
		Object v = getValue(name);
		if (v instanceof DateValue) return ((DateValue) v).toDate();
		// Any other non-null value that is no Date throws ClassCastException; null gives null.
		return (Date) v;
	}

	@Override
	public boolean getBoolean(String name) {
		Object v = getValue(name);
		if (v == null) return false;
		if (v instanceof Boolean) return ((Boolean) v).booleanValue();
		if (v instanceof Number) return ((Number) v).intValue() != 0;
		String s = v.toString().trim();
		// Only "true" in any case or "1" counts; "yes" or "2" as text gives false.
		return s.equalsIgnoreCase("true") || s.equals("1");
	}

	@Override
	public DataValue getArray(String name) {
		return (DataValue) getValue(name);
	}

	@Override
	public Set keySet() {
		return values.keySet();
	}
}

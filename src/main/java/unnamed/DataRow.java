package unnamed;

import java.util.Date;
import java.util.Set;

/**
 * One row of named values. Names compare without case, as SQL Server names do.
 */
public interface DataRow {
	public boolean has(String key);

	public default boolean hasField(String key) {
		return has(key);
	}

	public Object getValue(String key);

	public default Object get(String key) {
		return getValue(key);
	}

	public default Object getRaw(String key) {
		return getValue(key);
	}

	public Integer getInteger(String key);

	public int getInt(String key);

	public String getString(String key);

	public Date getDate(String key);

	public boolean getBoolean(String key);

	public DataValue getArray(String key);

	public Set keySet();
}

package unnamed;

/**
 * A Konfig record: group (ParGrupa), key (ParNazwa) and value (ParWartosc).
 */
public class ConfigEntry {

	private String group;
	private String key;
	private String value;

	public ConfigEntry() {
	}

	/**
	 * From a row of "select ParNazwa, ParWartosc from Konfig".
	 */
	public ConfigEntry(DataRow row) {
		this.key = row.getString("ParNazwa");
		this.value = row.getString("ParWartosc");
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

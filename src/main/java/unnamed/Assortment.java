package unnamed;

/**
 * An assortment group (Asort row).
 */
public class Assortment {

	private final String name;

	private Assortment(String name) {
		this.name = name;
	}

	/**
	 * The Asort row of that id, or null.
	 */
	public static Assortment find(DbConnection conn, int asId, boolean closeConn) {
		DataRow row = SqlHelper.queryRow(conn, "select AsId, Nazwa from Asort where AsId = :asId", SqlHelper.singleParameterList("asId", asId), null, closeConn);
		return row == null ? null : new Assortment(row.getString("Nazwa"));
	}

	public String getName() {
		return name;
	}
}

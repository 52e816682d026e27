package unnamed;

/**
 * The id of a record, handed in by the library's caller.
 */
public class RecordId {

	private final int id;

	public RecordId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

package unnamed;

/**
 * A list of values, such as the rows of a document's positions.
 */
public interface DataValue {
	public int size();

	public Object get(int i);
}

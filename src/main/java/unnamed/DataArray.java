/*
 * A growable list of values tagged with a DataType; add appends, and get and size read the list in
 * insertion order.
 */
package unnamed;

import java.util.ArrayList;

public class DataArray implements DataValue {

	private final DataType type;
	private final ArrayList items = new ArrayList();

	public DataArray(DataType type) {
		this.type = type;
	}

	public void add(Object item) {
		items.add(item);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public Object get(int i) {
		return items.get(i);
	}
}

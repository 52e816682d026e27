package unnamed;

/**
 * Gives an assortment's new id by id or by name, or -1 when it has none; handed in by the
 * library's caller.
 */
public interface AssortRemap {
	public int remap(int asortId);

	public int remapName(String name);
}

package unnamed;

/**
 * Gives a product's new id, or -1 when it has none; handed in by the library's caller.
 */
public interface ProductRemap {
	public int remap(int productId);
}

package unnamed;

/**
 * Maps record ids on their way into and out of the loyalty-points rules; handed in by the
 * library's caller.
 */
public interface IdMapper {
	public int map(int id);
}

package unnamed;

import java.util.Comparator;

/**
 * Orders ConfigEntry keys Rule_<id>_<n> by id and then by n, both as numbers, so that Rule_1_2
 * comes before Rule_1_10. Keys of another form compare as text, after those.
 */
public class RuleOrderComparator implements Comparator {

	@Override
	public int compare(Object a, Object b) {
		String ka = ((ConfigEntry) a).getKey();
		String kb = ((ConfigEntry) b).getKey();
		long[] na = parts(ka);
		long[] nb = parts(kb);
		if (na == null || nb == null) {
			if (na != null) return -1;
			if (nb != null) return 1;
			return ka.compareTo(kb);
		}
		if (na[0] != nb[0]) return Long.compare(na[0], nb[0]);
		return Long.compare(na[1], nb[1]);
	}

	private static long[] parts(String key) {
		String[] tmp = key.split("[_]");
		if (tmp.length != 3) return null;
		try {
			return new long[] { Long.parseLong(tmp[1]), Long.parseLong(tmp[2]) };
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

package unnamed;

import java.math.BigDecimal;

/**
 * Makes Length values.
 */
public class Units {

	public static final Length ZERO = new Length(BigDecimal.ZERO);
	public static final Length ONE = new Length(BigDecimal.ONE);
	// one point, where a rule names no Points
	public static final Length DEFAULT = ONE;

	public static Length of(int value) {
		return new Length(BigDecimal.valueOf(value));
	}

	public static Length valueOf(BigDecimal value) {
		return new Length(value);
	}

	/**
	 * The value's text as a number; NumberFormatException when it holds none.
	 */
	public static Length parse(Object value) {
		if (value == null) throw new NumberFormatException("null");
		if (value instanceof BigDecimal) return new Length((BigDecimal) value);
		return new Length(new BigDecimal(value.toString().trim()));
	}
}

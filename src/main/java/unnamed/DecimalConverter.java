package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Turns a stored or typed value into the BigDecimal a column takes: amounts to 4 places,
 * percentages to 2. Text is read with the context's decimal separator; null stays null.
 */
public class DecimalConverter {

	public static BigDecimal toAmount(Object value, ConvertContext ctx) {
		return convert(value, ctx, 4);
	}

	public static BigDecimal toPercent(Object value, ConvertContext ctx) {
		return convert(value, ctx, 2);
	}

	private static BigDecimal convert(Object value, ConvertContext ctx, int scale) {
		if (value == null) return null;
		BigDecimal rv;
		if (value instanceof BigDecimal) {
			rv = (BigDecimal) value;
		} else if (value instanceof Number) {
			rv = new BigDecimal(value.toString());
		} else {
			rv = new BigDecimal(value.toString().trim().replace(ctx.getDecimalSeparator(), '.'));
		}
		return rv.setScale(scale, RoundingMode.HALF_UP);
	}
}

package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * An amount (points, money, a print length) held as a BigDecimal. Made by Units.
 */
public class Length {

	private final BigDecimal value;

	Length(BigDecimal value) {
		this.value = value;
	}

	public Length add(Length other) {
		return new Length(value.add(other.value));
	}

	public Length multiply(Length other) {
		return new Length(value.multiply(other.value));
	}

	public Length divide(Length other, int scale) {
		return new Length(value.divide(other.value, scale, RoundingMode.HALF_UP));
	}

	public int intValue() {
		return value.intValue();
	}

	/**
	 * The value that a row holds.
	 */
	public BigDecimal toStored() {
		return value;
	}

	/**
	 * The value with the given number of decimals and '.' as the decimal point.
	 */
	public String format(int decimals) {
		return value.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * The value in a DecimalFormat pattern, always with '.' as the decimal point.
	 */
	public String format(String pattern) {
		DecimalFormat f = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
		f.setRoundingMode(RoundingMode.HALF_UP);
		return f.format(value);
	}

	@Override
	public String toString() {
		return value.toPlainString();
	}
}

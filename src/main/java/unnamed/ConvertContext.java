package unnamed;

/**
 * How the caller writes numbers in text: its decimal separator.
 */
public class ConvertContext {

	private final char decimalSeparator;

	public ConvertContext(char decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	public char getDecimalSeparator() {
		return decimalSeparator;
	}
}

package unnamed;

/**
 * Reads whole numbers from text.
 */
final class IntParser {
	private IntParser() {
	}

	/**
	 * The number the text holds, or def when it is null, empty or not a number.
	 */
	static int parseInt(String text, int def) {
		if (text == null)
			return def;
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}

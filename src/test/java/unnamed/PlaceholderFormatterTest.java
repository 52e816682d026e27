/*
 * Runs PlaceholderFormatter.format on backslash placeholders, with the date fixed at 5 March 2024
 * so expected strings stay stable. The number and counter are set only when the test passes them,
 * so it can show what an unset placeholder leaves behind.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlaceholderFormatterTest {

	private static String format(String template, Integer number, Integer counter) {
		PlaceholderValues v = PlaceholderFormatter.createValues();
		v.setDate(DateUtil.of(2024, 3, 5));
		if (number != null) v.setNumber(number.intValue());
		if (counter != null) v.setCounter(counter.intValue());
		return PlaceholderFormatter.format(template, v);
	}

	@Test
	void fillsADocumentNumberTemplate() {
		// Worked example: \R gives the year 2024, \M the month 03, \4N pads 42 to 0042 and \C
		// gives the counter 7. On the next line, \r gives 24 and \D the day 05.
		assertEquals("FV/2024/03/0042/7", format("FV/\\R/\\M/\\4N/\\C", 42, 7));
		assertEquals("24.05", format("\\r.\\D", null, null));
	}

	@Test
	void firstOccurrenceOnlyAndWidths() {
		// Only the first \N and the first \R are filled in, and the later copies stay literal.
		assertEquals("5/\\N-2024/\\R", format("\\N/\\N-\\R/\\R", 5, null));
		// zero padded, never cut, either case
		assertEquals("005|123", format("\\3n|\\2C", 5, 123));
		// the lowest width wins wherever it stands
		assertEquals("\\3N-5", format("\\3N-\\N", 5, null));
	}

	@Test
	void counterFallsBackToTheNumberAndZGoesWithoutAPrefix() {
		// With no counter set, \C takes the number 9, padded to 09. With neither value set, \N and
		// \C stay as written, and \Z is dropped with nothing put in its place.
		assertEquals("09", format("\\2C", 9, null));
		assertEquals("\\N\\C", format("\\N\\C", null, null));
		assertEquals("AB", format("A\\ZB", 1, 1));
	}
}

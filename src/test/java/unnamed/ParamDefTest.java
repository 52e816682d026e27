/*
 * Checks that ParamDef keeps, replaces and copies its value: integer ranges through setValue and
 * the constructor, and indexed lists through setValueByIndex and indexOfValue.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

class ParamDefTest {
	@Test
	void integerRangeFallsBackToMin() {
		// The range is 1 to 10, so "7" is kept and copied. "15" is outside it, and both setValue
		// and the constructor then yield the minimum "1" rather than failing.
		ParamDef p = new ParamDef("n", ParamType.vt_Integer, "", "5", 1, 10, true);
		assertEquals("5", p.getValue());
		p.setValue("7");
		assertEquals("7", p.getValue());
		assertEquals("7", p.copy().getValue());
		p.setValue("15");
		assertEquals("1", p.getValue());
		assertEquals("1", new ParamDef("n", ParamType.vt_Integer, "", "15", 1, 10, true).getValue());
	}

	@Test
	void indexedListFindsAndTakesValues() {
		// The starting index 1 selects "b" in a, b, c. Index 3 is past the end of the list and
		// throws, and a value not in the list makes indexOfValue throw NoSuchElementException.
		final ParamDef p = new ParamDef("l", ParamType.vt_IndexedList, "", 1, new String[] { "a", "b", "c" });
		assertEquals(1, p.indexOfValue());
		p.setValueByIndex(2);
		assertEquals("c", p.getValue());
		assertEquals(2, p.copy().indexOfValue());
		assertThrows(IndexOutOfBoundsException.class, () -> p.setValueByIndex(3));
		p.setValue("x");
		assertThrows(NoSuchElementException.class, () -> p.indexOfValue());
	}
}

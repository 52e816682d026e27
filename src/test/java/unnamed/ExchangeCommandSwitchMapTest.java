/*
 * Checks that caseByOrdinal gives each of the 176 ExchangeCommand constants a distinct number from
 * 1 to 176, and pins two of them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ExchangeCommandSwitchMapTest {
	@Test
	void everyCommandHasItsOwnNumber() {
		int[] map = ExchangeCommandSwitchMap.caseByOrdinal;
		// Size 177 lets the numbers 1 to 176 index the array directly.
		boolean[] seen = new boolean[177];
		assertEquals(176, ExchangeCommand.values().length);
		for (ExchangeCommand c : ExchangeCommand.values()) {
			int n = map[c.ordinal()];
			// A number out of range or seen twice fails with the constant's name.
			assertFalse(n < 1 || n > 176 || seen[n], c.name());
			seen[n] = true;
		}
		assertEquals(2, map[ExchangeCommand.readProductStock.ordinal()]);
		assertEquals(176, map[ExchangeCommand.readCategoriesPaczka.ordinal()]);
	}
}

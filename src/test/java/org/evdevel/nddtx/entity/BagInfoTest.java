/*
 * changeQuantities adds to the stored count (30 + 2 = 32; an unset item goes 0 - 1 = -1), while
 * items 8 and 9 read 0 after a set or a change.
 */
package org.evdevel.nddtx.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BagInfoTest {

	@Test
	public void changeQuantitiesAddsToTheItemAndItemsEightAndNineHoldNone() {
		BagInfo bag = new BagInfo();
		bag.setCount(3, 30);
		bag.changeQuantities(3, 2);
		bag.changeQuantities(7, -1);
		assertEquals(32, bag.getItemCount(3));
		assertEquals(-1, bag.getItemCount(7));
		bag.setCount(8, 5);
		bag.changeQuantities(9, 1);
		assertEquals(0, bag.getItemCount(8));
		assertEquals(0, bag.getItemCount(9));
	}
}

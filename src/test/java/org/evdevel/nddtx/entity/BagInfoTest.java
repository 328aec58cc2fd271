package org.evdevel.nddtx.entity;

import static org.junit.Assert.assertEquals;

import atg.taglib.json.util.JSONObject;

import org.evdevel.nddtx.utils.Tools;
import org.junit.Test;

public class BagInfoTest {

	@Test
	public void countsGoByItemId() {
		BagInfo bag = new BagInfo();
		for (int id = 1; id <= 7; id++) {
			bag.setCount(id, id * 10);
		}
		bag.changeQuantities(7, -1);
		bag.changeQuantities(3, 2);
		assertEquals(10, bag.getCount1());
		assertEquals(32, bag.getItemCount(3));
		assertEquals(69, bag.getCount7());
		bag.setCount(8, 5);
		bag.changeQuantities(9, 1);
		assertEquals(0, bag.getItemCount(8));
		assertEquals(0, bag.getItemCount(9));
	}

	@Test
	public void filledFromTheBagObject() throws Exception {
		BagInfo bag = (BagInfo) Tools.getObjectByMap(
				new JSONObject("{\"count1\":2,\"count4\":\"3\",\"count7\":1}"), BagInfo.class);
		assertEquals(2, bag.getItemCount(1));
		assertEquals(3, bag.getItemCount(4));
		assertEquals(1, bag.getItemCount(7));
		assertEquals(0, bag.getItemCount(2));
	}
}

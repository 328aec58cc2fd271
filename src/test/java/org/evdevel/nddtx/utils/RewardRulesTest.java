/*
 * Checks Tools' bucket and tier functions at the edges of each range.
 */
package org.evdevel.nddtx.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules Home's reward buttons and tier checks rest on. */
public class RewardRulesTest {

	@Test
	public void onlineTimeBucketsAndTheWaitForTheNext() {
		// Each entry is the first value of bucket i, so one less falls in bucket i - 1: 299 gives
		// 1, 300 gives 2.
		int[] starts = { 0, 60, 300, 600, 1200, 1800, 2400, 3000 };
		for (int i = 1; i < starts.length; i++) {
			assertEquals(i - 1, Tools.zaixianshijian(starts[i] - 1));
			assertEquals(i, Tools.zaixianshijian(starts[i]));
		}
		assertEquals(7, Tools.zaixianshijian(86400));
		// zaixianshijian2 gives 60 at 0, 1 at 2999 and 0 from 3000 on.
		assertEquals(60, Tools.zaixianshijian2(0));
		assertEquals(1, Tools.zaixianshijian2(2999));
		assertEquals(0, Tools.zaixianshijian2(3000));
	}

	@Test
	public void aTierIsPassedAtItsThresholdAndTheLastIsNever() {
		// getMax with 2 gives -1 below 300 and 0 from 300.
		assertEquals(-1, Tools.getMax(299, 2));
		assertEquals(0, Tools.getMax(300, 2));
		assertEquals(1, Tools.getMax(1999, 2));
		// 100000 (the eleventh 星源 tier) is not counted: Tools.jifenName names ten
		assertEquals(Tools.jifenName.length - 1, Tools.getMax(100000, 2));
		assertEquals(-1, Tools.getMax(9, 1));
		assertEquals(0, Tools.getMax(10, 1));
		assertEquals(Tools.chenghaoName.length - 1, Tools.getMax(6000, 1));
		// dengjijiangli steps from 0 to 1 between 9 and 10.
		assertEquals(0, Tools.dengjijiangli(9));
		assertEquals(1, Tools.dengjijiangli(10));
	}
}

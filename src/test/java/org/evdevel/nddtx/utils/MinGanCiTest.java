/*
 * Checks MinGanCi.isMinGan on one text it passes and one it refuses.
 */
package org.evdevel.nddtx.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MinGanCiTest {

	@Test
	public void refusesOnlyTextHoldingAListedWord() {
		assertFalse(MinGanCi.isMinGan("快乐小明"));
		assertTrue(MinGanCi.isMinGan("一起去赌博吧"));
	}
}

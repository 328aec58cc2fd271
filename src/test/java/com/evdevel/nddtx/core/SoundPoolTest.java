/*
 * Checks that a Game's effect volume goes to PubAssets.soundPool and to the Singleton, where a new
 * Game reads it back.
 */
package com.evdevel.nddtx.core;

import static org.junit.Assert.assertEquals;

import com.evdevel.nddtx.Game;

import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.utils.Singleton;
import org.junit.Test;

public class SoundPoolTest {

	@Test
	public void gameEffectGoesToThePoolAndIsKeptForTheNextGame() {
		PubAssets.soundPool = new SoundPool(null);
		new Game(null).setEffect(0.5f);
		assertEquals(0.5f, PubAssets.soundPool.getVolume(), 0);
		assertEquals(0.5f, Singleton.getIntance().getEffect(), 0);
		assertEquals(0.5f, new Game(null).getEffect(), 0);
		// Resets the shared effect so later tests start at 1.
		Singleton.getIntance().setEffect(1);
	}
}

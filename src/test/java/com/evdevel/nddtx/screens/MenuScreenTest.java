package com.evdevel.nddtx.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import phone.GameCase;

public class MenuScreenTest extends GameCase {

	@Test
	public void startGameShowsTheSecondRowAndBackHidesIt() {
		assertTrue(phone.show().contains("TextImageButton name=0 "));
		tap("0");
		String shown = phone.show();
		for (String name : new String[] { "10", "11", "12", "13", "14" }) {
			assertTrue(shown, shown.contains("TextImageButton name=" + name + " "));
		}
		assertFalse(shown.contains("TextImageButton name=0 "));
		tap("14");
		assertTrue(phone.show().contains("TextImageButton name=0 "));
	}

	@Test
	public void quickRegisterShowsTheAccountAndOpensHome() {
		tap("0");
		tap("12");
		phone.waitSeconds(2);
		System.out.println(phone.show());
		tapRegion("152");
		waitScreen("HomeScreen");
		phone.waitSeconds(3);
		System.out.println(phone.show());
	}
}

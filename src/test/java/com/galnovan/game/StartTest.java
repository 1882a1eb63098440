/*
 * Checks a first start: the disclaimer, the menu after accepting it, and that gold added then
 * survives a restart with no dialog showing again.
 */
package com.galnovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sdk.lifecycle.LifecycleAgent;

public class StartTest extends AppTest {

	@Test
	public void firstStartShowsDisclaimerOnceThenMenuAndKeepsGold() {
		d.start(true);
		assertTrue(d.describe().contains("\"Disclaimer\""));
		d.pressDialogButton("Accept");
		d.find("play");
		d.find("options");
		MyGame.addGold(250);
		d.frame();
		// The starting 1000 gold plus the 250 added.
		assertTrue(d.describe().contains("gold: 1250"));

		restart();
		assertFalse(d.describe().contains("dialog:"));
		assertEquals(1250, MyGame.gold);
		assertTrue(LifecycleAgent.events.contains("onResume AndroidLauncher"));
	}
}

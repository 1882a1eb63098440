/*
 * Checks two menu dialogs: the free-coin offer, which adds 100 gold to the starting 1000 and shows
 * it, and the exit dialog that back opens on the menu.
 */
package com.galnovan.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.galnovan.game.AppTest;
import com.galnovan.game.MyGame;

public class AdTest extends AppTest {

	@Test
	public void freeCoinOfferTakenRaisesGold() {
		startMenu();
		d.tap("play");
		d.tap("freecash");
		d.pressDialogButton("Take");
		assertEquals(1100, MyGame.gold);
		d.frame();
		String shown = d.describe();
		assertTrue(shown.contains("toast: You have got 100 free coins."));
		assertTrue(shown.contains("\"1100\""));
	}

	@Test
	public void backOnMenuShowsExitDialogWhoseCancelClosesIt() {
		startMenu();
		d.back();
		assertTrue(d.describe().contains("[Exit]"));
		d.pressDialogButton("Cancel");
		// Cancel closes the dialog and leaves the menu usable.
		assertFalse(d.describe().contains("dialog:"));
		d.find("play");
	}
}

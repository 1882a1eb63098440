/*
 * Drives the menu and garage by tapping named actors and checks the game's state after each step:
 * a setting kept over a restart, buying a locked map and a locked car, a speed upgrade, the
 * garage's free-cash button, and a shop purchase answered unpaid or paid.
 */
package com.galnovan.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.galnovan.game.AppTest;
import com.galnovan.game.CarHelper;
import com.galnovan.game.MyGame;
import com.h.a.z.u.f.BillingAdaptor;

public class MenuTest extends AppTest {

	private MainStage stage() {
		return d.game().mainScreen.stage;
	}

	/**
	 * Reaches the garage through endless one-way and the first map, then waits half a second
	 * before the tests read it.
	 */
	private void toGarage() {
		startMenu();
		d.tap("play");
		d.tap("endlessOne");
		d.tap("ditu_1");
		d.waitSeconds(0.5f);
	}

	@Test
	public void settingStaysChangedAfterRestart() {
		startMenu();
		d.tap("options");
		// The actor named musicOn is the sound toggle.
		d.tap("musicOn");
		assertFalse(d.game().soundOn);
		d.tap("back");
		d.find("play");
		restart();
		assertFalse(d.game().soundOn);
		assertTrue(d.game().musicOn);
	}

	@Test
	public void lockedMapIsRefusedWithoutGoldAndBoughtWithIt() {
		startMenu();
		d.tap("play");
		d.tap("timeTrival");
		assertEquals(3, d.game().mode);
		d.tap("ditu_3");
		assertTrue(d.describe().contains("UNLOCK SNOW FOR 50000 GOLD?"));
		d.tap("ok");
		assertTrue(d.describe().contains("toast: Not Enough Cash ..."));
		d.pressDialogButton("No thanks");
		// The refused unlock leaves the starting 1000 gold.
		assertEquals(1000, MyGame.gold);

		MyGame.gold = 50500;
		d.tap("ditu_3");
		d.tap("ok");
		// 50500 less the 50000 price leaves 500, and the unlock is stored in the CAR preferences.
		assertEquals(500, MyGame.gold);
		assertEquals(1, Gdx.app.getPreferences("CAR").getInteger("snow"));
		assertFalse(((Button) d.find("ditu_3")).isDisabled());
		d.tap("ditu_3");
		assertEquals(2, stage().selectScreen.sceneChapter);
	}

	@Test
	public void upgradeRaisesStatAndBar() {
		toGarage();
		float bar = stage().proceedImage.getWidth();
		d.tap("speed");
		d.tap("ok");
		assertEquals(90, d.game().carEntityArray.get(0).speed);
		assertTrue(stage().proceedImage.getWidth() > bar);
		// The upgrade takes all of the starting 1000 gold.
		assertEquals(0, MyGame.gold);
		assertTrue(d.describe().contains("\"90\""));
	}

	@Test
	public void lockedCarIsBoughtAndThenPlayable() {
		toGarage();
		d.tap("jiantou_r");
		d.tap("jiantou_r");
		// Two right arrows move from car 0 to car 2, which starts locked, so play is disabled.
		assertEquals(2, d.game().carId);
		assertTrue(stage().play.isDisabled());
		MyGame.gold = 20000;
		d.tap("buy");
		d.tap("ok");
		assertEquals(0, MyGame.gold);
		// Buying sets the car's clocked to 0 and enables play.
		assertEquals(0, d.game().carEntityArray.get(2).clocked);
		assertFalse(stage().play.isDisabled());
		assertEquals("playerCar_" + (MyGame.candidate[2] + 1), MyGame.playerCar.getName());
		// A wheel with no texture is refused and the next one still loads.
		assertFalse(CarHelper.setWheelMaterial(MyGame.playerCar, 8));
		assertTrue(CarHelper.setWheelMaterial(MyGame.playerCar, 2));
	}

	@Test
	public void garageFreeCashOpensTheShopOnceAfterRevisits() {
		toGarage();
		d.tap("back");
		d.tap("ditu_1");
		int opens = 0;
		// Counts the listeners of this type on the button: leaving and revisiting the garage must
		// not add a second one.
		for (EventListener l : d.find("free_cash2").getListeners())
			if (l instanceof SelectFreeCashListener)
				opens++;
		assertEquals(1, opens);
		d.tap("free_cash2");
		d.find("buyPanel1");
	}

	@Test
	public void shopPurchaseIsAnsweredUnpaidUnlessPaid() {
		startMenu();
		d.tap("play");
		d.tap("endlessOne");
		d.tap("freecash");
		d.tap("buyPanel1");
		assertTrue(d.describe().contains("toast: Purchase not completed"));
		assertEquals(1000, MyGame.gold);
		// Paying is a static switch, so the finally turns it off even if the tap throws.
		BillingAdaptor.setPaying(true);
		try {
			d.tap("buyPanel1");
			d.frame();
		} finally {
			BillingAdaptor.setPaying(false);
		}
		// 1000 plus the 3000 the first panel adds.
		assertEquals(4000, MyGame.gold);
		assertTrue(d.describe().contains("Bought successfully (3000 added)"));
		d.tap("back");
		d.find("options");
	}
}

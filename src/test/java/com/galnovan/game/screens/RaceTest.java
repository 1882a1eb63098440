package com.galnovan.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galnovan.game.AppTest;
import com.galnovan.game.CarHelper;
import com.galnovan.game.MyGame;
import com.galnovan.game.Score;
import com.h.a.z.u.net.AdNetwork;

import world.CarInstance;

public class RaceTest extends AppTest {

	/** A first race in endless one-way, after tapping the menu's names given. */
	private PlayScreen toRace(String... menuTaps) {
		startMenu();
		for (String name : menuTaps)
			d.tap(name);
		d.tap("play");
		d.tap("endlessOne");
		d.tap("ditu_1");
		d.tap("play");
		PlayScreen race = (PlayScreen) d.game().getScreen();
		assertTrue(race.goAnimationShowing);
		// 3.5 s covers the countdown animation.
		d.waitSeconds(3.5f);
		assertFalse(race.goAnimationShowing);
		return race;
	}

	private Vector2 centre(PlayScreen race, String field) {
		// The images are private fields of PlayScreen, so they are read by reflection.
		Actor a = ReflectionHelpers.getField(race, field);
		return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
	}

	/** A road car on the road, waiting up to 10 s for one to come. */
	private CarInstance roadCar(PlayScreen race) {
		// 20 × 0.5 s = 10 s.
		for (int i = 0; i < 20; i++) {
			d.waitSeconds(0.5f);
			for (CarInstance c : race.stage3d.getCarInstances())
				if (CarHelper.isRoadCar(c, MyGame.playerCar) && c.isActive())
					return c;
		}
		throw new AssertionError("no road car");
	}

	private float speed() {
		// The z part of the speed is the forward speed.
		return CarHelper.getCarSpeed(MyGame.playerCar).z;
	}

	@Test
	public void raceSteersBoostsSpawnsTrafficAndEndsOnCrash() {
		PlayScreen race = toRace();
		// A first race shows how-to images over the brake and boost corners; a tap removes them.
		d.tapAt(100, 75);
		d.tapAt(700, 75);
		// The taps store howto as false; true is the default when it is unset.
		assertFalse(MyGame.preferences.getBoolean("howto", true));

		CarInstance car = MyGame.playerCar;
		float start = speed();
		Vector2 boost = centre(race, "jiashuImage");
		d.holdAt(boost.x, boost.y);
		d.waitSeconds(1);
		// One second of boost adds more than 20 to the speed.
		assertTrue(speed() > start + 20);
		while (speed() < Score.HIGH_SPEED)
			d.frame();
		// At high speed the overtake hint holds the traffic until tapped.
		d.frame();
		d.tapAt(400, 180);

		CarInstance roadCar = roadCar(race);

		// A car in the lane at x=2 passes the player at x=0 closely: a near miss, no crash.
		Score score = ReflectionHelpers.getField(race, "score");
		CarHelper.setCarSpeedZero(roadCar);
		// The car is stopped 5 ahead in the lane at xValue[1], so the moving player passes it.
		roadCar.setPosition(CarHelper.xValue[1], 0, car.getZ() + 5);
		d.waitSeconds(0.5f);
		assertEquals(0, car.getX(), 0);
		// The road car is now behind the player.
		assertTrue(roadCar.getZ() < car.getZ());
		assertEquals(1, score.overTakes);
		assertFalse((Boolean) ReflectionHelpers.getField(race, "collided"));
		d.releaseAt(boost.x, boost.y);
		// Scenery within 100 of the player shows, also what was hidden while further ahead.
		for (CarInstance c : race.stage3d.getCarInstances())
			if (!CarHelper.isRoadCar(c, car) && !MyGame.idleActor3dArray.contains(c, true)
					&& Math.abs(c.getZ() - car.getZ()) < 100)
				assertTrue(c.isActive());

		float x = car.getX();
		Vector2 right = centre(race, "rightImage");
		d.holdAt(right.x, right.y);
		d.waitSeconds(0.5f);
		assertEquals(PlayScreen.MoveStatus.RIGHT, race.moveStatus);
		d.releaseAt(right.x, right.y);
		assertEquals(PlayScreen.MoveStatus.NORMAL, race.moveStatus);
		// Holding the right image lowers the player's x.
		assertTrue(car.getX() < x);

		int gold = MyGame.gold;
		roadCar = roadCar(race);
		CarHelper.setCarSpeedZero(roadCar);
		// A stopped car 3 ahead in the player's own lane causes the crash.
		roadCar.setPosition(car.getX(), 0, car.getZ() + 3);
		// The end of a run shows the pass-level ad on a draw below 0.3.
		Random random = MathUtils.random;
		// MathUtils.random is static and shared, so it is put back in finally after forcing a draw
		// of 0.2.
		MathUtils.random = new RandomXS128() {
			@Override
			public float nextFloat() {
				return 0.2f;
			}
		};
		try {
			d.frames(2);
		} finally {
			MathUtils.random = random;
		}
		d.find("restart");
		// Ending the run adds gold.
		assertTrue(MyGame.gold > gold);
		d.waitSeconds(1.5f);
		assertFalse(race.playing);
		// A finished run shows the pass-level ad.
		d.pressDialogButton("Close");
		d.tap("garage");
		d.find("jiantou_r");
	}

	@Test
	public void tiltModeSteersByTheAccelerometer() {
		toRace("options", "touch", "back");
		// A negative tilt moves the car to positive x and a positive tilt to negative x.
		d.tilt(-3);
		d.waitSeconds(0.3f);
		d.tilt(0);
		d.waitSeconds(0.5f);
		assertTrue(MyGame.playerCar.getX() > 0);
		d.tilt(3);
		d.waitSeconds(0.6f);
		d.tilt(0);
		d.waitSeconds(0.5f);
		assertTrue(MyGame.playerCar.getX() < 0);
	}

	@Test
	public void pauseShowsAdAndOverlayAndEachButtonLeadsOn() {
		PlayScreen race = toRace();
		d.back();
		assertFalse(race.playing);
		assertTrue(AdNetwork.dialog.isShowing());
		d.pressDialogButton("Close");
		float z = MyGame.playerCar.getZ();
		d.waitSeconds(1);
		// While paused, the car does not move forward.
		assertEquals(z, MyGame.playerCar.getZ(), 0);

		d.tap("options");
		d.tap("back");
		d.tap("resume");
		assertTrue(race.playing);
		d.waitSeconds(1);
		assertTrue(MyGame.playerCar.getZ() > z);

		// (10, 10) is inside the pause image, in its local coordinates.
		Vector2 pause = race.pauseImage.localToStageCoordinates(new Vector2(10, 10));
		d.tapAt(pause.x, pause.y);
		d.pressDialogButton("Close");
		d.tap("restart");
		// Restart builds a new PlayScreen.
		assertTrue(d.game().getScreen() != race);
		race = (PlayScreen) d.game().getScreen();
		d.waitSeconds(3.5f);
		d.back();
		d.pressDialogButton("Close");
		d.tap("mainMenu");
		d.find("options");
	}
}

package com.galnovan.game;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.galnovan.host.GameDriver;
import com.galnovan.host.ShadowAndroidGraphics;

/**
 * Runs the app as the start does, from a first start with its disclaimer accepted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidGraphics.class, instrumentedPackages = GameDriver.TIMER)
public abstract class AppTest {
	/**
	 * One driver for each test. stop runs after each test.
	 */
	protected final GameDriver d = new GameDriver();

	protected void startMenu() {
		d.start(true);
		// Accept dismisses the disclaimer shown on a first start.
		d.pressDialogButton("Accept");
	}

	/** A restart keeps the app's stored data, as on the device. */
	protected void restart() {
		d.stop();
		d.start(true);
	}

	@After
	public void stop() {
		d.stop();
	}
}

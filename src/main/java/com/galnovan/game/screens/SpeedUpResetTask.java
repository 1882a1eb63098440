package com.galnovan.game.screens;

import com.badlogic.gdx.utils.Timer;

/**
 * Ends the tilt that handleSpeedUp gives the car, unless a brake has tilted it since; the
 * speed-up itself keeps accelerating until the top speed (or a release) ends it.
 */
class SpeedUpResetTask extends Timer.Task {
	final PlayScreen screen;

	SpeedUpResetTask(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// A brake pressed within the delay keeps its own tilt; resetting here would undo it.
		if (screen.speedStatus != PlayScreen.SpeedStatus.BRAKE) {
			screen.handleNormalSpeed();
		}
	}
}

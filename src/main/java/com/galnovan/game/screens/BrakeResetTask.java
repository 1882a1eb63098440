package com.galnovan.game.screens;

import com.badlogic.gdx.utils.Timer;

/** With automatic acceleration, a brake held at base speed ends after its time. */
class BrakeResetTask extends Timer.Task {
	final PlayScreen screen;

	BrakeResetTask(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// Only a brake still in force is ended; a status changed in the meantime is left as it is.
		if (screen.speedStatus == PlayScreen.SpeedStatus.BRAKE) {
			screen.speedStatus = PlayScreen.SpeedStatus.NORMAL;
		}
	}
}

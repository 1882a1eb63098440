package com.galnovan.game.screens;

import com.badlogic.gdx.utils.Timer;
import com.galnovan.game.CarHelper;

import world.CarInstance;

/** A car's flashing back lights go off and it stops flashing. */
class FlashResetTask extends Timer.Task {
	final PlayScreen screen;
	final CarInstance car;

	FlashResetTask(PlayScreen screen, CarInstance car) {
		this.screen = screen;
		this.car = car;
	}

	@Override
	public void run() {
		CarHelper.turnOffCarLight(car);
		// Identity match: only this car object is removed, not one equal to it.
		screen.flashCarArray.removeValue(car, true);
	}
}

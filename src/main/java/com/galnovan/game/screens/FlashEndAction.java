package com.galnovan.game.screens;

import world.CarInstance;

/**
 * A car that has blinked out leaves the scene. removeUnusedActor3d already put it in the idle
 * pool; if it is reused before this runs, its new speed clears this action.
 */
class FlashEndAction implements Runnable {
	final PlayScreen screen;
	final CarInstance car;

	FlashEndAction(PlayScreen screen, CarInstance car) {
		this.screen = screen;
		this.car = car;
	}

	@Override
	public void run() {
		car.destroy();
	}
}

/*
 * Swaps the countdown image from "2" to "1"; CountdownGoAction is what removes "1".
 */
package com.galnovan.game.screens;

/** Third countdown step: "2" gives way to "1". */
class CountdownThreeAction implements Runnable {
	final PlayScreen screen;

	CountdownThreeAction(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.num2Image.remove();
		screen.stage2d.addActor(screen.num1Image);
	}
}

/*
 * Adds the "3" image to the 2D stage; CountdownTwoAction is what removes it.
 */
package com.galnovan.game.screens;

/** First countdown step: shows "3". */
class CountdownOneAction implements Runnable {
	final PlayScreen screen;

	CountdownOneAction(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.stage2d.addActor(screen.num3Image);
	}
}

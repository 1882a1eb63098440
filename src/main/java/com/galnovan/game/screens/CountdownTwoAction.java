/*
 * Swaps "3" for "2" on the 2D stage; "2" stays until CountdownThreeAction removes it.
 */
package com.galnovan.game.screens;

/** Second countdown step: "3" gives way to "2". */
class CountdownTwoAction implements Runnable {
	final PlayScreen screen;

	CountdownTwoAction(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.num3Image.remove();
		screen.stage2d.addActor(screen.num2Image);
	}
}

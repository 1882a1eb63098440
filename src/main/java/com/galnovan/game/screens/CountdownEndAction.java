package com.galnovan.game.screens;

/** Ends the countdown: "go" goes away, the controls respond and the pause button shows. */
class CountdownEndAction implements Runnable {
	final PlayScreen screen;

	CountdownEndAction(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.goImage.remove();
		screen.goAnimationShowing = false;
		// Hidden until now, so the pause button does not show during the countdown.
		screen.pauseImage.setVisible(true);
	}
}

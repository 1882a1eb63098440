package com.galnovan.game.screens;

/** Last countdown step: "1" gives way to "go". */
class CountdownGoAction implements Runnable {
	final PlayScreen screen;

	CountdownGoAction(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// Each step removes the image the previous step added, so only one countdown image shows
		// at a time.
		screen.num1Image.remove();
		screen.stage2d.addActor(screen.goImage);
	}
}

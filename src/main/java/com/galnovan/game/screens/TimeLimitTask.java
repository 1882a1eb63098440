package com.galnovan.game.screens;

import com.badlogic.gdx.utils.Timer;

/** The end of a time trial: the score panel shows and the run ends as after a crash. */
class TimeLimitTask extends Timer.Task {
	final PlayScreen screen;

	TimeLimitTask(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// A race that was left or restarted is ignored.
		if (screen.game.getScreen() != screen) return;
		screen.handleScore();
		// Called directly after handleScore, so the score panel takes input at once.
		new GameOverTask(screen).run();
	}
}

package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

/**
 * Ends a run whose score panel is showing: the race stops and the panel's buttons take the input.
 * A race already left meanwhile is not touched.
 */
class GameOverTask extends Timer.Task {
	final PlayScreen screen;

	GameOverTask(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// The timer can fire after a restart or exit; only the screen that scheduled it is
		// stopped.
		if (screen.game.getScreen() != screen) return;
		screen.playing = false;
		// Input goes to the score panel alone, so the race no longer takes touches.
		Gdx.input.setInputProcessor(screen.stage2d);
	}
}

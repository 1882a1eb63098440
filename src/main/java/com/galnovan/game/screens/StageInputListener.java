package com.galnovan.game.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/** Android's back key pauses the race, like the pause button. */
class StageInputListener extends InputListener {
	final PlayScreen screen;

	StageInputListener(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean keyDown(InputEvent event, int keycode) {
		// Other keys return false, so the stage passes them on.
		if (keycode != Input.Keys.BACK) return false;
		PauseListener.pause(screen);
		// BACK is consumed even when pause ignores it, for example during the countdown.
		return true;
	}
}

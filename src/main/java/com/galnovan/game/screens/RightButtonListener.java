package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Steers right while the right arrow is held; ignored while not playing or during the countdown.
 */
class RightButtonListener extends InputListener {
	final PlayScreen screen;

	RightButtonListener(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning false declines the touch, so no touchUp follows and moveStatus stays as it
		// was.
		if (!screen.playing || screen.goAnimationShowing) return false;
		screen.moveStatus = PlayScreen.MoveStatus.RIGHT;
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Any release resets to NORMAL, even when the left arrow was pressed meanwhile.
		screen.moveStatus = PlayScreen.MoveStatus.NORMAL;
	}
}

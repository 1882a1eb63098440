/*
 * On the menu's play button, rebuilds the shared stage as the mode choice, staying on the same
 * screen.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Menu "play": opens the mode choice. */
class PlayListener extends ClickListener {
	final MainStage stage;
	PlayListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.initMode();
		super.clicked(event, x, y);
	}
}

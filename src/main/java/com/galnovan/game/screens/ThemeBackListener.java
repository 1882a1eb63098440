/*
 * On the map panel's back button, rebuilds the shared stage as the mode choice, staying on the
 * same screen.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Map "back": returns to the mode choice. */
class ThemeBackListener extends ClickListener {
	final MainStage stage;
	ThemeBackListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.initMode();
		super.clicked(event, x, y);
	}
}

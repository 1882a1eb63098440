/*
 * On the menu's options button, rebuilds the stage as the settings panel; lastGroup is left as it
 * is.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Menu "options": opens the settings. */
class OptionsListener extends ClickListener {
	final MainStage stage;
	OptionsListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.initSet();
		super.clicked(event, x, y);
	}
}

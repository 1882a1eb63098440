package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Pause overlay "options": opens the settings, whose back button returns to the overlay. */
class PauseOptionsListener extends ClickListener {
	final MainStage stage;

	PauseOptionsListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Remembered so that the settings' back button restores the overlay instead of the menu.
		stage.lastGroup = stage.pauseGroup;
		stage.initSet();
	}
}

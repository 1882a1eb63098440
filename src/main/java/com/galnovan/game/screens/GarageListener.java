package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Score panel "garage": the main screen's stage shows the garage again. */
class GarageListener extends ClickListener {
	final PlayScreen screen;

	GarageListener(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		MainStage stage = screen.game.mainScreen.stage;
		screen.game.gotoScreen(stage.selectScreen);
		// Cleared first so that initSelect builds the garage panel on an empty stage.
		stage.clear();
		stage.initSelect();
	}
}

/*
 * On the garage's back button, goes to the main screen and rebuilds its shared stage with the map
 * choice.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Garage "back": returns to the main screen's maps. */
class SelectBackListener extends ClickListener {
	final MainStage stage;
	SelectBackListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		MainStage.game.gotoScreen(MainStage.game.mainScreen);
		stage.initTheme();
		super.clicked(event, x, y);
	}
}

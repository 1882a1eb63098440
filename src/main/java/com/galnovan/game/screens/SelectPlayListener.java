package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Garage "play": saves the cars and starts the race on the chosen map. */
class SelectPlayListener extends ClickListener {
	final MainStage stage;
	SelectPlayListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!stage.play.isDisabled()) {
			// Cars are saved before the race starts, so choices made in the garage persist.
			stage.writeJson();
			MainStage.game.adCallback.closeBanner();
			// selectScreen must already exist; its chapter was set when the map was tapped.
			MainStage.game.gotoScreen(new PlayScreen(MainStage.game, stage.selectScreen.sceneChapter));
		}
		super.clicked(event, x, y);
	}
}

/*
 * One click stores mode 3 on the static game object kept by MainStage, then hands control to the
 * stage's initTheme.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Chooses mode 3 (time trial) and opens the maps. */
class TimeTrialListener extends ClickListener {
	final MainStage stage;
	TimeTrialListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		MainStage.game.mode = 3;
		stage.initTheme();
		super.clicked(event, x, y);
	}
}

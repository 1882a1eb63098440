/*
 * Sets mode 4 before initTheme opens the map choice, so the mode is already chosen when a map is
 * picked.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Chooses mode 4 (free mode) and opens the maps. */
class FreeModeListener extends ClickListener {
	final MainStage stage;
	FreeModeListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		MainStage.game.mode = 4;
		stage.initTheme();
		super.clicked(event, x, y);
	}
}

/*
 * Switches steering from touch to tilt: the choice goes into the "CAR" preferences, and the stage
 * shows its tilt toggle in place of the touch one.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Tapping the shown "touch" actor switches steering to tilt. */
class TouchListener extends ClickListener {
	final MainStage stage;
	TouchListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gamePreferences = Gdx.app.getPreferences("CAR");
		MainStage.game.touch = false;
		stage.gamePreferences.putBoolean("touch", false);
		stage.touch.setVisible(false);
		stage.tilt.setVisible(true);
		// Without this flush the stored false may never reach storage.
		stage.gamePreferences.flush();
		super.clicked(event, x, y);
	}
}

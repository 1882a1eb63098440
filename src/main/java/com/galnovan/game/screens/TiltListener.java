/*
 * Switches steering to touch: it sets the game flag, stores "touch" as true in the "CAR"
 * preferences and swaps the tilt actor for the touch one.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Tapping the shown "tilt" actor switches steering to touch. */
class TiltListener extends ClickListener {
	final MainStage stage;
	TiltListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gamePreferences = Gdx.app.getPreferences("CAR");
		MainStage.game.touch = true;
		stage.gamePreferences.putBoolean("touch", true);
		stage.touch.setVisible(true);
		stage.tilt.setVisible(false);
		// Flush follows the visibility swap and writes the change to storage.
		stage.gamePreferences.flush();
		super.clicked(event, x, y);
	}
}

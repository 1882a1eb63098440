/*
 * Turns sound off: it clears the game flag, stores "sound" as false in the "CAR" preferences and
 * hides the "on" actor.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Tapping the shown "on" actor turns the sound off. */
class SoundOnListener extends ClickListener {
	final MainStage stage;
	SoundOnListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gamePreferences = Gdx.app.getPreferences("CAR");
		MainStage.game.soundOn = false;
		stage.gamePreferences.putBoolean("sound", false);
		stage.soundOn.setVisible(false);
		// Flush writes the change to storage; until then the stored setting is not saved.
		stage.gamePreferences.flush();
		super.clicked(event, x, y);
	}
}

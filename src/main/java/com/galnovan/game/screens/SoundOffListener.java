package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Tapping the "off" actor (shown once "on" is hidden) turns the sound on. */
class SoundOffListener extends ClickListener {
	final MainStage stage;
	SoundOffListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gamePreferences = Gdx.app.getPreferences("CAR");
		MainStage.game.soundOn = true;
		stage.gamePreferences.putBoolean("sound", true);
		// Showing "on" again covers this actor, so the next tap reaches SoundOnListener.
		stage.soundOn.setVisible(true);
		// Without flush the setting would be lost on restart.
		stage.gamePreferences.flush();
		super.clicked(event, x, y);
	}
}

/*
 * Turns music on: it sets the game flag, stores "music" as true in the "CAR" preferences, shows
 * the "on" actor and starts the menu music.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Tapping the "off" actor turns the music on and starts the menu music looping. */
class MusicOffListener extends ClickListener {
	final MainStage stage;
	MusicOffListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gamePreferences = Gdx.app.getPreferences("CAR");
		MainStage.game.musicOn = true;
		stage.gamePreferences.putBoolean("music", true);
		stage.musicOn.setVisible(true);
		// Looping is set before play, so the menu music repeats instead of stopping at its end.
		MainStage.game.uiMusic.setLooping(true);
		MainStage.game.uiMusic.play();
		stage.gamePreferences.flush();
		super.clicked(event, x, y);
	}
}

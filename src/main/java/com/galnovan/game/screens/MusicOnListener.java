package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Tapping the shown "on" actor turns the music off and stops the menu music. */
class MusicOnListener extends ClickListener {
	final MainStage stage;
	MusicOnListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gamePreferences = Gdx.app.getPreferences("CAR");
		MainStage.game.musicOn = false;
		stage.gamePreferences.putBoolean("music", false);
		// Hiding "on" uncovers the "off" actor, whose tap turns the music back on.
		stage.musicOn.setVisible(false);
		MainStage.game.uiMusic.stop();
		// Without flush the setting would be lost on restart.
		stage.gamePreferences.flush();
		super.clicked(event, x, y);
	}
}

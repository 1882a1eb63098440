/*
 * Switches acceleration to automatic: it sets the game flag, saves "auto" as true in the "CAR"
 * preferences and swaps the manual actor for the auto one.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Tapping the shown "manual" actor switches to automatic acceleration (mirror of ManualModeClickListener). */
class ManualListener extends ClickListener {
	final MainStage stage;
	ManualListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gamePreferences = Gdx.app.getPreferences("CAR");
		MainStage.game.accAuto = true;
		stage.gamePreferences.putBoolean("auto", true);
		stage.manual.setVisible(false);
		stage.auto.setVisible(true);
		// Flush writes the change to storage; until then the stored choice is not saved.
		stage.gamePreferences.flush();
		super.clicked(event, x, y);
	}
}

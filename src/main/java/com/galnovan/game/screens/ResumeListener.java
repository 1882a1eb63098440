package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Pause overlay "resume": removes the overlay and gives the input back to the race. */
class ResumeListener extends ClickListener {
	final MainStage stage;

	ResumeListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Assumes the paused race is the current screen; any other screen throws
		// ClassCastException.
		PlayScreen screen = (PlayScreen) MainStage.game.getScreen();
		stage.pauseGroup.remove();
		// Cleared so that settings opened later from the menu do not return to a removed overlay.
		stage.lastGroup = null;
		screen.playing = true;
		// The same processors as PlayScreen.handleInput, without adding its listeners again.
		Gdx.input.setInputProcessor(new InputMultiplexer(screen.stage2d, screen.stage3d));
		// The banner shown with the overlay is closed again for the race.
		MainStage.game.adCallback.closeBanner();
	}
}

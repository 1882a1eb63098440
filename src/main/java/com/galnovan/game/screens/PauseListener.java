package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The pause button: stops the race and shows the main screen's pause overlay, which then takes the
 * input and is drawn over the race.
 */
class PauseListener extends ClickListener {
	final PlayScreen screen;

	PauseListener(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		pause(screen);
	}

	/** Also used by the back key (StageInputListener). Does nothing unless the race is running. */
	static void pause(PlayScreen screen) {
		// Ignored during the countdown, or when the run has already stopped, so a repeated back
		// press does nothing.
		if (!screen.playing || screen.goAnimationShowing) return;
		screen.playing = false;
		MainStage stage = screen.game.mainScreen.stage;
		// The stage still holds the garage the race was started from; the overlay shows alone.
		stage.clear();
		// initPause runs on the emptied stage, so only the overlay shows over the race.
		stage.initPause();
		// From here only the overlay takes touches, until resume hands input back.
		Gdx.input.setInputProcessor(stage);
		screen.game.adCallback.showBannerOrPause(false);
	}
}

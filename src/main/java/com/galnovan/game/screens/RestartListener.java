package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Pause overlay "restart": a new race on the same map. */
class RestartListener extends ClickListener {
	final MainStage stage;

	RestartListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Assumes the current screen is the paused race; any other screen throws
		// ClassCastException.
		PlayScreen screen = (PlayScreen) MainStage.game.getScreen();
		// The new race picks its own background music (none was set if music is off).
		if (MainStage.game.bgMusic != null) MainStage.game.bgMusic.stop();
		// A fresh PlayScreen on the same chapter; the paused one is not reused.
		MainStage.game.gotoScreen(new PlayScreen(MainStage.game, screen.sceneChapter));
	}
}

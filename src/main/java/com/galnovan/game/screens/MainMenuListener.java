package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Pause overlay "main menu": leaves the race for the menu. */
class MainMenuListener extends ClickListener {
	final MainStage stage;

	MainMenuListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// bgMusic may be null, so it is checked before the race music is stopped.
		if (MainStage.game.bgMusic != null) MainStage.game.bgMusic.stop();
		// The settings' back button goes to the menu again, not to the overlay.
		stage.lastGroup = null;
		MainStage.game.gotoScreen(MainStage.game.mainScreen);
		// The menu is rebuilt after the screen switch, replacing the pause overlay on the shared
		// stage.
		stage.initMenu();
	}
}

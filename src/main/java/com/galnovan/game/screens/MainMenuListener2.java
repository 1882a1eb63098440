/*
 * On the score panel's main-menu button, goes to the main screen and rebuilds its shared stage as
 * the main menu.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Score panel "main menu": back to the menu. */
class MainMenuListener2 extends ClickListener {
	final PlayScreen screen;

	MainMenuListener2(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.game.gotoScreen(screen.game.mainScreen);
		screen.game.mainScreen.stage.initMenu();
	}
}

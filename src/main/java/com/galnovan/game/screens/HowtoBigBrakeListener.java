package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galnovan.game.MyGame;

/** The big brake hint of automatic acceleration: a tap removes it for good. */
class HowtoBigBrakeListener extends ClickListener {
	final PlayScreen screen;
	final Image image;

	HowtoBigBrakeListener(PlayScreen screen, Image image) {
		this.screen = screen;
		this.image = image;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		image.remove();
		// flush writes the preference at once, so the hint stays gone on later runs.
		MyGame.preferences.putBoolean("howtoBig", false).flush();
	}
}

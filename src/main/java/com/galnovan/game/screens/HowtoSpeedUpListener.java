package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galnovan.game.MyGame;

/** The speed-up hint: a tap removes it, and it (with the brake hint) is not shown again. */
class HowtoSpeedUpListener extends ClickListener {
	final PlayScreen screen;
	final Image image;

	HowtoSpeedUpListener(PlayScreen screen, Image image) {
		this.screen = screen;
		this.image = image;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		image.remove();
		// Shares the "howto" key with HowtoBrakeListener, so dismissing either hint turns both
		// off.
		MyGame.preferences.putBoolean("howto", false).flush();
	}
}

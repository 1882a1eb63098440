package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galnovan.game.MyGame;

/**
 * The overtake hint: a tap removes it for good and ends the follow view that held the traffic
 * while it showed.
 */
class HowtoOvertakeListener extends ClickListener {
	final PlayScreen screen;
	final Image image;

	HowtoOvertakeListener(PlayScreen screen, Image image) {
		this.screen = screen;
		this.image = image;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		image.remove();
		// Without this the view keeps holding the traffic even though the hint is gone.
		screen.stage3d.followPlayer = false;
		// Flushed at once so the hint never returns on later runs.
		MyGame.preferences.putBoolean("howtoOvertake", false).flush();
	}
}

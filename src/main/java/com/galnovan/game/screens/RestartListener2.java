package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Score panel "restart": a new race on the same map. */
class RestartListener2 extends ClickListener {
	final PlayScreen screen;

	RestartListener2(PlayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// A new PlayScreen, not a reset, on the chapter of the finished race.
		screen.game.gotoScreen(new PlayScreen(screen.game, screen.sceneChapter));
	}
}

/*
 * On the map panel's free-cash button, opens the shop through the shared stage's gotoShop, where
 * the shop setup happens.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Map "free cash": opens the shop. */
class ThemeFreeCashListener extends ClickListener {
	final MainStage stage;
	ThemeFreeCashListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.gotoShop();
		super.clicked(event, x, y);
	}
}

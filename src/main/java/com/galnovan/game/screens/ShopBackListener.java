/*
 * On the shop's back button, rebuilds the shared stage as the main menu; no screen change takes
 * place here.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Shop "back": returns to the menu. */
class ShopBackListener extends ClickListener {
	final MainStage stage;
	ShopBackListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.initMenu();
		super.clicked(event, x, y);
	}
}

/*
 * Opens the free-coin offer through MainStage.getFreeCash, without choosing a mode or opening the
 * maps.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Mode "free cash": opens the free-coin offer. */
class FreeCashListener extends ClickListener {
	final MainStage stage;
	FreeCashListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.getFreeCash();
		super.clicked(event, x, y);
	}
}

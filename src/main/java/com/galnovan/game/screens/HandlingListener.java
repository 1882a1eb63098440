package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Offers one handling upgrade (purchase type 4) at the price shown under its "+"; disabled at the cap. */
class HandlingListener extends ClickListener {
	final MainStage stage;
	HandlingListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!stage.handling.isDisabled()) {
			// The price is parsed from the label under the "+", so that label must hold a plain
			// integer or parseInt throws.
			stage.initGinfo(4, Integer.parseInt(stage.jinengPrice[1].getText().toString()), MainStage.game.carId);
		}
		super.clicked(event, x, y);
	}
}

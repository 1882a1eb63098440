package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Offers one speed upgrade (purchase type 3) at the price shown under its "+"; disabled at the cap. */
class SpeedListener extends ClickListener {
	final MainStage stage;
	SpeedListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!stage.speedHandle.isDisabled()) {
			// The price is parsed from the first price label, so that label must hold a plain
			// integer or parseInt throws.
			stage.initGinfo(3, Integer.parseInt(stage.jinengPrice[0].getText().toString()), MainStage.game.carId);
		}
		super.clicked(event, x, y);
	}
}

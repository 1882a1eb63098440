package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Offers one braking upgrade (purchase type 5) at the price shown under its "+"; disabled at the cap. */
class BrakingListener extends ClickListener {
	final MainStage stage;
	BrakingListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!stage.braking.isDisabled()) {
			// The price is parsed from the braking label, index 2 of jinengPrice, so that label
			// must hold digits only.
			stage.initGinfo(5, Integer.parseInt(stage.jinengPrice[2].getText().toString()), MainStage.game.carId);
		}
		super.clicked(event, x, y);
	}
}

package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** A locked car's buy control: offers the car (purchase type 6). */
class CarBuyListener extends ClickListener {
	final MainStage stage;
	CarBuyListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Unlike the upgrades, the price comes from carEntity, not from a label.
		stage.initGinfo(6, stage.carEntity.carPrice, MainStage.game.carId);
		super.clicked(event, x, y);
	}
}

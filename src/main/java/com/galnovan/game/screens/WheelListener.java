package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galnovan.game.CarHelper;
import com.galnovan.game.MyGame;

/** A wheel swatch: an unlocked wheel is applied and saved, a locked one is offered (purchase type 2). */
class WheelListener extends ClickListener {
	final MainStage stage;
	final int index;
	WheelListener(MainStage stage, int index) {
		this.stage = stage;
		this.index = index;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// wheelsClock holds 1 for an unlocked wheel. Wheel numbers are index + 1, so wheel 0 means
		// none chosen.
		if (stage.carEntity.wheelsClock.get(index) == 1) {
			stage.carEntity.wheel = index + 1;
			CarHelper.setWheelMaterial(MyGame.playerCar, index + 1);
			stage.selectedImage.setVisible(true);
			// Swatches sit 68 px apart from x 298, so index 2 puts the marker at 298 + 136 = 434.
			stage.selectedImage.setPosition(298 + index * 68, 350);
			stage.writeJson();
		} else {
			stage.initGinfo(2, 500, index);
		}
		super.clicked(event, x, y);
	}
}

/*
 * Switches the garage panel to wheels. Every colour swatch, lock and price is hidden. Each wheel
 * swatch shows only when the car is open (clocked is 0), and its lock and price show only where
 * its wheelsClock entry is 0.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galnovan.game.entity.CarEntity;

/** Garage "wheels" tab: shows the wheel swatches (with locks and prices) and hides the other panels. */
class WheelsListener extends ClickListener {
	final MainStage stage;
	WheelsListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		CarEntity car = stage.carEntity;
		boolean open = car.clocked == 0;
		for (int i = 0; i < car.colorsClock.size; i++) {
			stage.color[i].setVisible(false);
			stage.colorLock[i].setVisible(false);
			stage.colorPrice[i].setVisible(false);
			stage.colorPriceLabel[i].setVisible(false);
		}
		for (int i = 0; i < car.wheelsClock.size; i++) {
			boolean locked = open && car.wheelsClock.get(i) == 0;
			stage.luntai[i].setVisible(open);
			stage.luntaiLock[i].setVisible(locked);
			stage.luntaiPrice[i].setVisible(locked);
			stage.luntaiPriceLabel[i].setVisible(locked);
		}
		PaintListener.hideUpgrade(stage);
		// Wheel numbers start at 1, so wheel 3 puts the marker at x = 298 + 2 * 68 = 434. With
		// wheel 0 the marker is hidden but still moved, to 230.
		stage.selectedImage.setVisible(open && car.wheel > 0);
		stage.selectedImage.setPosition(298 + (car.wheel - 1) * 68, 350);
		super.clicked(event, x, y);
	}
}

/*
 * Opens the garage's colour tab for the current car. It shows one swatch per entry of colorsClock,
 * each with its lock and price where needed. It hides every wheel slot and, through hideUpgrade,
 * the upgrade panel, and puts the selection marker over the car's current colour.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galnovan.game.entity.CarEntity;

/** Garage "paint" tab: shows the colour swatches (with locks and prices) and hides the other panels. */
class PaintListener extends ClickListener {
	final MainStage stage;
	PaintListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		CarEntity car = stage.carEntity;
		// When clocked is not 0, every swatch, lock, price and the marker stay hidden.
		boolean open = car.clocked == 0;
		for (int i = 0; i < car.colorsClock.size; i++) {
			// Example: clocked 0 and colorsClock [1, 0] show swatch 0 plain and swatch 1 with its
			// lock and price.
			boolean locked = open && car.colorsClock.get(i) == 0;
			stage.color[i].setVisible(open);
			stage.colorLock[i].setVisible(locked);
			stage.colorPrice[i].setVisible(locked);
			stage.colorPriceLabel[i].setVisible(locked);
		}
		// The color and luntai arrays must hold at least as many entries as the sizes these loops
		// read.
		for (int i = 0; i < car.wheelsClock.size; i++) {
			stage.luntai[i].setVisible(false);
			stage.luntaiLock[i].setVisible(false);
			stage.luntaiPrice[i].setVisible(false);
			stage.luntaiPriceLabel[i].setVisible(false);
		}
		hideUpgrade(stage);
		stage.selectedImage.setVisible(open);
		// color is 1-based: colour 2 puts the marker 30 units left of swatch 1's centre, at y 350.
		stage.selectedImage.setPosition(stage.color[car.color - 1].getX(Align.center) - 30, 350);
		super.clicked(event, x, y);
	}

	/** Hides the speed/handling/braking panel. */
	static void hideUpgrade(MainStage stage) {
		stage.speedHandle.setVisible(false);
		stage.handling.setVisible(false);
		stage.braking.setVisible(false);
		stage.jinengjiaqian1.setVisible(false);
		stage.jinengjiaqian2.setVisible(false);
		stage.jinengjiaqian3.setVisible(false);
		for (int i = 0; i < 3; i++) {
			stage.jinengPrice[i].setVisible(false);
		}
	}
}

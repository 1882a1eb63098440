/*
 * Handles a tap on colour swatch index. An unlocked colour is set on the car entity, painted on
 * the player car, marked with the selection image and saved. A locked one opens the purchase
 * dialog at 500 gold.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galnovan.game.CarHelper;
import com.galnovan.game.MyGame;

/** A colour swatch: an unlocked colour is applied and saved, a locked one is offered (purchase type 1). */
class ColorListener extends ClickListener {
	final MainStage stage;
	final int index;
	ColorListener(MainStage stage, int index) {
		this.stage = stage;
		this.index = index;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Slots are 0-based while color is 1-based: swatch 2 stores colour 3.
		if (stage.carEntity.colorsClock.get(index) == 1) {
			stage.carEntity.color = index + 1;
			CarHelper.setCarMaterial(MyGame.playerCar, index + 1);
			stage.selectedImage.setVisible(true);
			// Placed 30 left of the swatch's horizontal centre, at a fixed height of 350.
			stage.selectedImage.setPosition(stage.color[index].getX(Align.center) - 30, 350);
			stage.writeJson();
		} else {
			stage.initGinfo(1, 500, index);
		}
		super.clicked(event, x, y);
	}
}

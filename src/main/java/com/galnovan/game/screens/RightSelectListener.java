/*
 * Steps the garage forward one car while the right arrow is enabled, then resets both arrows and
 * the garage panel for the new car.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galnovan.game.MyGame;

/** Garage arrow: shows the next car of MyGame.candidate. */
class RightSelectListener extends ClickListener {
	final MainStage stage;
	RightSelectListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!stage.rightSelect.isDisabled()) {
			MainStage.game.carId++;
			int carId = MainStage.game.carId;
			stage.carEntity = MainStage.game.carEntityArray.get(carId);
			stage.leftSelect.setDisabled(carId == 0);
			// Example: with 3 candidates, stepping from carId 1 gives 2, which disables the right
			// arrow and enables the left.
			stage.rightSelect.setDisabled(carId == MyGame.candidate.length - 1);
			stage.resetSelect();
		}
		super.clicked(event, x, y);
	}
}

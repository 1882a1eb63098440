/*
 * Unlike the swatch, the lock never checks whether the wheel is unlocked: each tap calls initGinfo
 * with type 2, 500 and the index given at construction.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** A locked wheel's lock: offers it (purchase type 2). */
class WheelLockListener extends ClickListener {
	final MainStage stage;
	final int index;
	WheelLockListener(MainStage stage, int index) {
		this.stage = stage;
		this.index = index;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.initGinfo(2, 500, index);
		super.clicked(event, x, y);
	}
}

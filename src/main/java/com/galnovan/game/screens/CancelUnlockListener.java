/*
 * Dismisses the purchase dialog: removing ginfoGroup from its parent closes it without buying
 * anything or changing gold.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Purchase dialog "no": closes it. */
class CancelUnlockListener extends ClickListener {
	final MainStage stage;
	CancelUnlockListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.ginfoGroup.remove();
		super.clicked(event, x, y);
	}
}

/*
 * Leaves the whole tab change to the stage's resetSelect, then calls ClickListener's own clicked.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Garage "upgrade" tab: resetSelect shows the speed/handling/braking panel. */
class UpgradeListener extends ClickListener {
	final MainStage stage;
	UpgradeListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		stage.resetSelect();
		super.clicked(event, x, y);
	}
}

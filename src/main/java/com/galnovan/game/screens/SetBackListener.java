package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Settings "back": returns to lastGroup (the race's pause overlay) when set, else to the menu. */
class SetBackListener extends ClickListener {
	final MainStage stage;
	SetBackListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (stage.lastGroup != null) {
			// The pause overlay goes back where the settings were shown.
			Group parent = stage.setGroup.getParent();
			stage.setGroup.remove();
			// The overlay takes the settings' place in the same parent.
			parent.addActor(stage.lastGroup);
		} else {
			stage.initMenu();
		}
		super.clicked(event, x, y);
	}
}

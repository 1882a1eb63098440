package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** A map: an open one opens the garage for its chapter, a locked one (disabled) offers its unlock. */
class MapButtonListener extends ClickListener {
	final MainStage stage;
	final Button button;
	final int map;
	final int chapter;
	MapButtonListener(MainStage stage, Button button, int map, int chapter) {
		this.stage = stage;
		this.button = button;
		this.map = map;
		this.chapter = chapter;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (button.isDisabled()) {
			// Kept so that CarUpgradeClickListener type 7 can enable the button once bought.
			if (map == 3) {
				stage.snowTheme = button;
			} else {
				stage.desertTheme = button;
			}
			// Unlock price: 50000 for map 3 and 60000 for any other map; the map number is passed
			// as the third argument.
			stage.initGinfo(7, map == 3 ? 50000 : 60000, map);
		} else {
			// The garage screen is created once and reused by every later map tap.
			if (stage.selectScreen == null) {
				stage.selectScreen = new SelectScreen(MainStage.game);
			}
			// Set before the switch so that the race started from the garage uses this chapter.
			stage.selectScreen.sceneChapter = chapter;
			MainStage.game.gotoScreen(stage.selectScreen);
			stage.clear();
			stage.initSelect();
		}
		super.clicked(event, x, y);
	}
}

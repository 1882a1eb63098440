/*
 * Switches acceleration to manual by clearing accAuto on the game, storing auto as false in the
 * CAR preferences and swapping the visibility of the manual and auto buttons.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ManualModeClickListener extends ClickListener {
    final MainStage stage;
    ManualModeClickListener(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The preferences are fetched again and replace the stage's field before the writes.
        stage.gamePreferences = Gdx.app.getPreferences("CAR");
        MainStage.game.accAuto = false;
        stage.gamePreferences.putBoolean("auto", false);
        stage.manual.setVisible(true);
        stage.auto.setVisible(false);
        // The flush persists auto=false to storage; without it the value stays only in memory.
        stage.gamePreferences.flush();
        super.clicked(event, x, y);
    }
}

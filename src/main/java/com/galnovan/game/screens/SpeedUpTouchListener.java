/*
 * Accelerates while its actor is held: touchDown calls doSpeedUp and touchUp sets the screen's
 * speedStatus to DOWN. Both are skipped while goAnimationShowing is true.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class SpeedUpTouchListener extends ActorGestureListener {
    final PlayScreen screen;
    SpeedUpTouchListener(PlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!screen.goAnimationShowing) {
            screen.doSpeedUp();
            super.touchDown(event, x, y, pointer, button);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // If the go animation starts while the actor is held, the release is ignored and
        // speedStatus keeps its value.
        if (!screen.goAnimationShowing) {
            screen.speedStatus = PlayScreen.SpeedStatus.DOWN;
            super.touchUp(event, x, y, pointer, button);
        }
    }



}

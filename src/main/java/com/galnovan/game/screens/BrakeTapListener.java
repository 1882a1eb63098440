/*
 * Brakes on the play screen whenever its actor is touched or tapped, unless goAnimationShowing is
 * true, in which case the event is ignored and not passed to the superclass.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class BrakeTapListener extends ActorGestureListener {
    final PlayScreen screen;
    BrakeTapListener(PlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        if(!screen.goAnimationShowing) {
            screen.doBrake();
            super.tap(event, x, y, count, button);
        }
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // A tap is reported after its touch-down, so one short press reaches doBrake from both
        // handlers.
        if(!screen.goAnimationShowing) {
            screen.doBrake();
            super.touchDown(event, x, y, pointer, button);
        }
    }
}

/*
 * Handles touches on the play area during a race. With accAuto only a brake zone reacts, while in
 * button mode (touch false) a brake zone and a speed-up zone both react. Releasing a touch in
 * button mode sets the speed status to DOWN. Nothing reacts before playing is true or while
 * goAnimationShowing is true.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.galnovan.game.MyGame;

class PlayTouchListener extends ActorGestureListener {
    final PlayScreen screen;
    final TextureRegion autoBrakeRegion;
    final TextureRegion brakeRegion;
    final TextureRegion speedUpRegion;
    PlayTouchListener(PlayScreen screen, TextureRegion autoBrakeRegion, TextureRegion brakeRegion,TextureRegion speedUpRegion) {
        this.screen = screen;
        this.autoBrakeRegion = autoBrakeRegion;
        this.brakeRegion = brakeRegion;
        this.speedUpRegion= speedUpRegion;
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if(!screen.playing||screen.goAnimationShowing) return;
        if(screen.game.accAuto) {
            // The brake zone runs from the actor's origin, as wide and tall as the texture region,
            // and its bounds are exclusive, so a touch at exactly x 0 misses.
            if(0 < x && x < autoBrakeRegion.getRegionWidth() && 0 < y && y < autoBrakeRegion.getRegionHeight()) {
                screen.doBrake();
            }
        }
        else if(!screen.game.touch) {
            if(0 < x && x < brakeRegion.getRegionWidth() && 0 < y && y < brakeRegion.getRegionHeight()) {
                screen.doBrake();
            }
            // The speed-up zone is flush with the right edge. With a target width of 1280 and a
            // 200-wide region, for example, x must lie strictly between 1080 and 1280.
            if(MyGame.TARGET_WIDTH-speedUpRegion.getRegionWidth()<x&&x<MyGame.TARGET_WIDTH&&0<y&&y<speedUpRegion.getRegionHeight()){
                screen.doSpeedUp();
            }
        }
    }



    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Any release, not only one from the speed-up zone, stops acceleration in button mode.
        if(!screen.goAnimationShowing&&!screen.game.accAuto&&!screen.game.touch&&screen.playing){
            screen. speedStatus= PlayScreen.SpeedStatus.DOWN;
        }
    }

    /**
     * Overridden with an empty body so drags across the play area do nothing.
     */
    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
    }
}

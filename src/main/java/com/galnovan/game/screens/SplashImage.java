package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * The animated logo of the menu; the drawable animates itself as it is drawn.
 */
class SplashImage extends Image {

	SplashImage(Drawable drawable) {
		// No act or draw of its own; all animation comes from the drawable.
		super(drawable);
	}
}

/*
 * Runs the main stage as a full screen. The stage is built once for the fixed target size and
 * stretched to any window, and each frame the screen is cleared to black and the stage is advanced
 * and drawn. On show, a key handler sits ahead of the stage in a multiplexer, so it sees the back
 * key first.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galnovan.game.MyGame;

/**
 * Shows the menus of MainStage; Android's back key on the main menu asks to quit.
 */
public class MainScreen implements Screen {

	public MainStage stage;
	final MyGame game;

	public MainScreen(MyGame game) {
		this.game = game;
		stage = new MainStage(game, new StretchViewport(MyGame.TARGET_WIDTH, MyGame.TARGET_HEIGHT));
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				// Back quits only while the menu group is attached to a stage; on other panels the
				// key falls through to the stage.
				if (keycode == Input.Keys.BACK && stage.menuGroup != null && stage.menuGroup.getStage() != null) {
					game.adCallback.quit();
					return true;
				}
				return false;
			}
		}, stage));
		game.adCallback.showBannerOrPause(true);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera, so the stretched target area fills the new window.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}

/*
 * Shows the garage: a 3D scene holding the chosen car is drawn first, and the main screen's shared
 * stage is drawn over it as the panel. That stage also takes the input while this screen shows.
 * The camera and lights are set once in the constructor, showCar swaps the car in the scene, and
 * sceneChapter carries the chosen map to the race started from here.
 */
package com.galnovan.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.math.Vector3;
import com.galnovan.game.CarHelper;
import com.galnovan.game.MyGame;
import com.galnovan.game.entity.CarEntity;

import world.SceneManager;

/**
 * The garage: the chosen car in 3D under the garage panel of the main stage.
 */
public class SelectScreen implements Screen {

	final MyGame game;
	/** The map the race will be driven on. */
	public int sceneChapter;
	private final SceneManager sceneManager = new SceneManager();

	public SelectScreen(MyGame game) {
		this.game = game;
		// The viewport size is taken from the window at construction; resize later passes new
		// sizes to the scene manager.
		PerspectiveCamera cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.position.set(5f, 3f, -6f);
		cam.lookAt(0, 0.5f, 0);
		cam.near = 0.1f;
		cam.far = 100f;
		cam.update();
		sceneManager.setCamera(cam);
		Environment environment = new Environment();
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.6f, 0.6f, 0.6f, 1f));
		environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, 0.2f));
		sceneManager.setEnvironment(environment);
	}

	/**
	 * Makes the car with this candidate id, in its colour and wheel, the player car on show.
	 */
	public void showCar(int candidateId) {
		// An earlier player car is destroyed and handed to MyGame.idleActor3dArray before the new
		// one replaces it in MyGame.playerCar.
		if (MyGame.playerCar != null) {
			MyGame.playerCar.destroy();
			MyGame.idleActor3dArray.add(MyGame.playerCar);
		}
		// The colour and wheel are read from the entity at game.carId.
		CarEntity carEntity = game.carEntityArray.get(game.carId);
		// Example: candidateId 2 names the car "playerCar_3" and loads the model at path index 2.
		MyGame.playerCar = CarHelper.generateCar("playerCar_" + (candidateId + 1), MyGame.modelPathArray.get(candidateId),
				new Vector3(), 1f);
		CarHelper.setCarMaterial(MyGame.playerCar, carEntity.color);
		CarHelper.setWheelMaterial(MyGame.playerCar, carEntity.wheel);
		sceneManager.addCar(MyGame.playerCar);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(game.mainScreen.stage);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.25f, 1);
		// The depth buffer is cleared as well, because the 3D car is depth-tested each frame.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		sceneManager.update();
		sceneManager.render();
		game.mainScreen.stage.act(delta);
		game.mainScreen.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		sceneManager.resize(width, height);
		game.mainScreen.stage.getViewport().update(width, height, true);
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
		// Only the scene is released; the shared stage belongs to MainScreen, which disposes it.
		sceneManager.dispose();
	}
}

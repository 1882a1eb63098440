/*
 * Runs SceneActions on a CarInstance held by a SceneManager and checks what scene.update brings: a
 * forever-repeated move carrying time over, sequence and parallel timing, and bounds that follow
 * position for overlap, view and removal.
 */
package world;

import static org.junit.Assert.*;
import static world.actions.SceneActions.*;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.galnovan.game.MyGame;

import org.junit.BeforeClass;
import org.junit.Test;

public class CarInstanceTest {
	@BeforeClass
	public static void loadNatives() {
		// Camera frustums use native matrix code.
		GdxNativesLoader.load();
	}

	private final SceneManager scene = new SceneManager();
	private final CarInstance car = newCar();

	/**
	 * A model with one empty node and 2 by 1 by 4 bounds, added to the scene so that scene.update
	 * runs its actions.
	 */
	private CarInstance newCar() {
		Model model = new Model();
		model.nodes.add(new Node());
		CarInstance car = new CarInstance(model);
		car.setBounds(new BoundingBox(new Vector3(-1, 0, -2), new Vector3(1, 1, 2)));
		scene.addCar(car);
		return car;
	}

	@Test
	public void foreverMoveByKeepsSpeedAcrossRestarts() {
		car.addAction(forever(moveBy(0, 0, 100 * MyGame.KM, MyGame.HR)));
		for (int i = 0; i < 60; i++)
			scene.update(1 / 60f);
		// 60 updates of 1/60 s make one second, a 3600th of the hour the move takes.
		assertEquals(100 * MyGame.KM / 3600, car.getZ(), 0.01f);
		// 70 s steps do not divide the hour: time left over must carry into the next run.
		for (int i = 0; i < 144; i++)
			scene.update(70);
		// 144 steps of 70 s are 10080 s, passing the hour twice; with the first second that makes
		// 10081 s of travel.
		assertEquals(100 * MyGame.KM * (1 + 144 * 70) / 3600, car.getZ(), 2f);
	}

	@Test
	public void sequenceRunsInOrder() {
		final StringBuilder log = new StringBuilder();
		car.addAction(sequence(visible(false), delay(0.5f), run(() -> log.append(car.isActive())), visible(true), delay(0.5f),
				run(() -> log.append(" end"))));
		scene.update(0.25f);
		assertFalse(car.isActive());
		assertEquals("", log.toString());
		// The first delay ends 0.25 s into this step; the other 0.25 s runs the logging, shows the
		// car and starts the second delay.
		scene.update(0.5f);
		assertEquals("false", log.toString());
		assertTrue(car.isActive());
		scene.update(0.25f);
		assertEquals("false end", log.toString());
	}

	@Test
	public void parallelEndsWithItsLongestAction() {
		final StringBuilder log = new StringBuilder();
		car.addAction(sequence(parallel(moveBy(2, 0, 0, 1), rotateTo(90, 6, 0, 0.5f)), run(() -> log.append("done"))));
		// The half-second rotation ends here but the move is only half done, so parallel returns
		// -1 and the logging waits.
		scene.update(0.5f);
		assertEquals(1, car.getX(), 1e-5f);
		assertEquals(90, car.getYaw(), 1e-5f);
		assertEquals(6, car.getPitch(), 1e-5f);
		assertEquals("", log.toString());
		scene.update(0.5f);
		assertEquals(2, car.getX(), 1e-5f);
		assertEquals("done", log.toString());
	}

	@Test
	public void boundsFollowPositionAndView() {
		// Length is the z extent of the bounds, -2 to 2.
		assertEquals(4, car.length, 0);
		car.setPosition(5, 0, 100);
		assertEquals(6, car.bounds.max.x, 1e-5f);
		assertEquals(98, car.bounds.min.z, 1e-5f);
		CarInstance other = newCar();
		other.setPosition(6.5f, 0, 103);
		// The car spans x 4 to 6 and the other 5.5 to 7.5; moved to 7.5, the other starts at 6.5
		// and no longer overlaps.
		assertTrue(car.bounds.intersects(other.bounds));
		other.setPosition(7.5f, 0, 103);
		assertFalse(car.bounds.intersects(other.bounds));

		PerspectiveCamera cam = new PerspectiveCamera(67, 800, 480);
		cam.position.set(0, 8, 90);
		cam.lookAt(0, 0, 100);
		cam.update();
		assertTrue(car.isInView(cam));
		car.setPosition(5, 0, 80);
		// At z 80 the car is behind the camera at z 90.
		assertFalse(car.isInView(cam));

		car.destroy();
		assertFalse(car.isActive());
		assertFalse(scene.getCarInstances().contains(car, true));
	}
}

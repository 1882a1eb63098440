package com.view.camera.follow;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.BeforeClass;
import org.junit.Test;

public class PerspectiveCamTest {
	@BeforeClass
	public static void loadNatives() {
		// Camera frustums use native matrix code.
		GdxNativesLoader.load();
	}

	@Test
	public void keepsEyeOffsetFromMovingTarget() {
		// Set up as PlayScreen.createCamera does.
		PerspectiveCam cam = new PerspectiveCam(67, 800, 480);
		cam.upAxis = Vector3.X;
		cam.eyePosition.set(0, 8, -6);
		cam.lookTarget.set(0, 0, 3.5f);
		cam.offsetMin = -1;
		cam.offsetMax = 1000;
		cam.position.set(cam.eyePosition);
		cam.lookAt(cam.lookTarget);
		// The start direction is saved to check that following only moves the camera and never
		// turns it.
		Vector3 direction = cam.direction.cpy();
		Matrix4 target = new Matrix4();
		cam.followTransform = target;

		for (float z = 10; z <= 30; z += 10) {
			target.setTranslation(3, 0, z);
			cam.update();
			// The side axis (upAxis) is not followed.
			assertTrue(cam.position.epsilonEquals(0, 8, z - 6, 1e-4f));
			assertTrue(cam.direction.epsilonEquals(direction, 1e-4f));
		}
		// A jump back is followed by at most offsetMin per update.
		target.setTranslation(0, 0, 0);
		cam.update();
		// From 30 back to 0 the eye moves only offsetMin: 30 − 1 − 6 = 23.
		assertEquals(30 - 1 - 6, cam.position.z, 1e-4f);
	}
}

package com.view.camera.follow;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * A PerspectiveCamera that follows the translation of {@link #followTransform}: on each update it
 * sits at eyePosition from the followed point and looks at lookTarget from it. The followed point
 * ignores motion along {@link #upAxis}, and moves along z by at most offsetMin..offsetMax per
 * update.
 */
public class PerspectiveCam extends PerspectiveCamera {
	/** The transform followed, or null for a still camera. */
	public Matrix4 followTransform;
	/** Eye and look-at points, relative to the followed point. */
	public Vector3 eyePosition = new Vector3();
	public Vector3 lookTarget = new Vector3();
	/** Bounds of the followed point's z step in one update. */
	public float offsetMin = Float.NEGATIVE_INFINITY, offsetMax = Float.POSITIVE_INFINITY;
	/** Unit axis along which the camera does not follow. */
	public Vector3 upAxis = Vector3.Y;

	private final Vector3 step = new Vector3();

	public PerspectiveCam(float fieldOfView, float viewportWidth, float viewportHeight) {
		super(fieldOfView, viewportWidth, viewportHeight);
	}

	@Override
	public void update(boolean updateFrustum) {
		if (followTransform != null) {
			// From the point followed so far (position less eyePosition) to the target.
			followTransform.getTranslation(step).sub(position).add(eyePosition);
			// Removes step's part along upAxis, so height changes are not followed. This holds
			// only if upAxis is unit length.
			step.mulAdd(upAxis, -step.dot(upAxis));
			// With offsetMax 2, a jump of 5 along z moves the camera 2 now and the rest over later
			// updates.
			step.z = MathUtils.clamp(step.z, offsetMin, offsetMax);
			position.add(step);
			// The look-at point is re-derived from the new position, so it moves with the clamped
			// step, not the raw target.
			lookAt(step.set(position).sub(eyePosition).add(lookTarget));
		}
		super.update(updateFrustum);
	}
}

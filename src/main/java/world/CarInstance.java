package world;

import world.actions.SceneAction;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;

/**
 * A ModelInstance placed in a {@link SceneManager}: a car, or a scene piece made of some of a
 * model's nodes (those keep their own place in the model, moved by the offset). It runs actions
 * each frame and keeps its bounding box in world space.
 */
public class CarInstance extends ModelInstance {
	/**
	 * World-space box: the model-space box turned and moved by {@link #transform}, refreshed
	 * whenever the instance moves or is updated. Until then it holds the model-space box, which
	 * is what callers cache for later instances of the same model (see {@link #setBounds}).
	 */
	public final BoundingBox bounds = new BoundingBox();
	/** Model-space dimensions of the box. */
	public final Vector3 size = new Vector3();
	/** Depth of the box along z. */
	public float length;

	/**
	 * Kept apart from bounds, so moved() always starts from the untransformed box.
	 */
	private final BoundingBox modelBounds = new BoundingBox();
	private final Array<SceneAction> actions = new Array<SceneAction>();
	private final Vector3 tmp = new Vector3();
	private AnimationController animator;
	private String name;
	private float yaw, pitch, roll;
	private boolean visible = true;
	boolean trackPoint;
	SceneManager manager;

	public CarInstance(Model model) {
		super(model);
	}

	public CarInstance(Model model, Vector3 position) {
		this(model, position, false);
	}

	public CarInstance(Model model, Vector3 position, boolean computeBounds) {
		super(model, position);
		// calculateBoundingBox ignores transform, so this is the model-space box although position
		// is already set.
		if (computeBounds)
			setBounds(calculateBoundingBox(new BoundingBox()));
	}

	public CarInstance(Model model, String... rootNodeIds) {
		this(model, false, rootNodeIds);
	}

	public CarInstance(Model model, boolean computeBounds, String... rootNodeIds) {
		super(model, rootNodeIds);
		if (computeBounds)
			setBounds(calculateBoundingBox(new BoundingBox()));
	}

	/** Takes a copy of a model-space box as this instance's box. */
	public void setBounds(BoundingBox modelSpaceBounds) {
		modelBounds.set(modelSpaceBounds);
		// bounds stays model-space until the next move or act, so a caller can cache it right
		// after this call.
		bounds.set(modelSpaceBounds);
		modelBounds.getDimensions(size);
		length = size.z;
	}

	private void moved() {
		// BoundingBox.mul transforms the corners and refits an axis-aligned box, so a turned
		// instance gets a larger box.
		bounds.set(modelBounds).mul(transform);
	}

	public float getX() {
		return transform.getTranslation(tmp).x;
	}

	public float getY() {
		return transform.getTranslation(tmp).y;
	}

	public float getZ() {
		return transform.getTranslation(tmp).z;
	}

	public void setZ(float z) {
		// tmp holds the current translation, and only z is replaced.
		transform.getTranslation(tmp);
		setPosition(tmp.x, tmp.y, z);
	}

	public void setPosition(float x, float y, float z) {
		transform.setTranslation(x, y, z);
		moved();
	}

	public void setPosition(Vector3 position) {
		setPosition(position.x, position.y, position.z);
	}

	/** Places the instance's model origin at offset; a node keeps its own place relative to it. */
	public void setOffset(Vector3 offset) {
		setPosition(offset);
	}

	/** Marks an invisible track point placed at offset: it is never rendered, only kept for its position. */
	public void setTrackPoint(Vector3 offset) {
		trackPoint = true;
		setOffset(offset);
	}

	/** Sets yaw (about Y), pitch (about X) and roll (about Z) in degrees, keeping the position. */
	public void setRotation(float yaw, float pitch, float roll) {
		this.yaw = yaw;
		this.pitch = pitch;
		this.roll = roll;
		transform.getTranslation(tmp);
		// setFromEulerAngles rebuilds the whole matrix, so the saved translation is put back. Any
		// scale in transform is lost.
		transform.setFromEulerAngles(yaw, pitch, roll).setTranslation(tmp);
		moved();
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public float getRoll() {
		return roll;
	}

	public void setYaw(float yaw) {
		setRotation(yaw, pitch, roll);
	}

	/** Resets the rotation to the given yaw, with no pitch or roll. */
	public void setAngle(float yaw) {
		setRotation(yaw, 0, 0);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The animation controller of this instance, updated every frame by its SceneManager. */
	public AnimationController getAnimator() {
		// Made on first call. act updates an animation only once this has run.
		if (animator == null)
			animator = new AnimationController(this);
		return animator;
	}

	public void stopAnimation() {
		if (animator != null)
			animator.setAnimation(null);
	}

	public void addAction(SceneAction action) {
		action.setTarget(this);
		actions.add(action);
	}

	public void clearActions() {
		actions.clear();
	}

	/** Drops all actions, so a reused instance starts still. */
	public void resetPhysics() {
		clearActions();
	}

	/** Runs the actions and the animation for delta seconds. */
	void act(float delta) {
		for (int i = 0; i < actions.size; i++) {
			// i steps back only when this call removed the action, and each action acts at most
			// once per pass.
			SceneAction action = actions.get(i);
			// A finished action is removed; an action may have changed the list while it ran.
			if (action.act(delta) >= 0 && actions.removeValue(action, true))
				i--;
		}
		if (animator != null)
			animator.update(delta);
		// Refreshed every frame, as actions and the animation may have moved the transform.
		moved();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	boolean isVisible() {
		return visible;
	}

	/** True while the instance is in a scene and visible. */
	public boolean isActive() {
		// An instance in no scene is inactive even while visible.
		return manager != null && visible;
	}

	public boolean isInView(Camera camera) {
		// This uses the world-space box, which is current only after a move or act.
		return camera.frustum.boundsInFrustum(bounds);
	}

	/** Removes the instance from its scene. */
	public void destroy() {
		if (manager != null)
			manager.remove(this);
	}
}

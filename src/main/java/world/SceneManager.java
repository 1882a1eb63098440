package world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * A 3D scene of {@link CarInstance}s: runs their actions and animations each frame, lets the
 * camera follow, and renders them with a ModelBatch. As an InputProcessor it takes no events.
 */
public class SceneManager extends InputAdapter {
	/** Model-space boxes by key (a model path, or node@path), shared by all scenes. */
	public static ObjectMap<String, BoundingBox> boundsCache = new ObjectMap<String, BoundingBox>();

	/** Set by the game while the camera follows the player; the scene runs the same either way. */
	public boolean followPlayer;
	public Touchable touchable = Touchable.enabled;

	/**
	 * A SnapshotArray, so an action may add or remove instances while update iterates.
	 */
	private final SnapshotArray<CarInstance> instances = new SnapshotArray<CarInstance>(CarInstance.class);
	private Camera camera;
	private Environment environment;
	private ModelBatch batch;

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	/** Adds a scene piece (or any instance), taking it out of any other scene. */
	public void addInstance(CarInstance instance) {
		// Adding an instance already in this scene does nothing. One from another scene is removed
		// there first.
		if (instance.manager != this) {
			instance.destroy();
			instance.manager = this;
			instances.add(instance);
		}
	}

	public void addCar(CarInstance car) {
		addInstance(car);
	}

	/** Every instance in the scene. */
	public Array<CarInstance> getCarInstances() {
		return instances;
	}

	void remove(CarInstance instance) {
		instances.removeValue(instance, true);
		instance.manager = null;
	}

	public void update() {
		update(Gdx.graphics.getDeltaTime());
	}

	/** Acts every instance for delta seconds, then updates the camera (a PerspectiveCam follows). */
	public void update(float delta) {
		// Iterates a snapshot: instances added during the pass first act next frame, and removed
		// ones still act this frame.
		CarInstance[] items = instances.begin();
		for (int i = 0, n = instances.size; i < n; i++)
			items[i].act(delta);
		instances.end();
		// The camera updates after the actions, so it follows where the instances are this frame.
		if (camera != null)
			camera.update();
	}

	/** Renders the visible instances; track points are never rendered. */
	public void render() {
		ModelBatch modelBatch = getBatch();
		modelBatch.begin(camera);
		// This iterates the live array, so nothing may add or remove instances while rendering.
		for (int i = 0; i < instances.size; i++) {
			CarInstance instance = instances.get(i);
			if (instance.isVisible() && !instance.trackPoint)
				modelBatch.render(instance, environment);
		}
		modelBatch.end();
	}

	public void resize(int width, int height) {
		// setCamera must have been called first, as camera is used without a null check.
		camera.viewportWidth = width;
		camera.viewportHeight = height;
		camera.update();
	}

	/** The batch is made on first use, as it needs GL. */
	public ModelBatch getBatch() {
		if (batch == null)
			batch = new ModelBatch();
		return batch;
	}

	public void dispose() {
		if (batch != null)
			batch.dispose();
	}
}

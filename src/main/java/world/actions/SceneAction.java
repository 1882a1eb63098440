package world.actions;

import world.CarInstance;

/** An action run on a {@link CarInstance} every frame, in the manner of scene2d's Action. */
public abstract class SceneAction {
	/**
	 * Set by CarInstance.addAction before the action is first run.
	 */
	protected CarInstance target;

	/**
	 * Advances the action by delta seconds. Returns the part of delta left over once the action has
	 * finished (0 or more), or a negative value while it is still running.
	 */
	public abstract float act(float delta);

	/** Makes the action ready to run again from its start. */
	public void restart() {
	}

	public void setTarget(CarInstance target) {
		this.target = target;
	}
}

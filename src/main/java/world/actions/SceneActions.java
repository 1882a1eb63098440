package world.actions;

import world.CarInstance;

/**
 * Factories for the actions a {@link CarInstance} runs, in the manner of scene2d's Actions. Moves
 * are along the world axes and relative to elapsed time; angles are yaw (about Y), pitch (about X)
 * and roll (about Z) in degrees.
 */
public class SceneActions {

	/** Runs the action over and over; time left over when it finishes goes to its next run. */
	public static SceneAction forever(final SceneAction action) {
		// Never finishes: act always returns -1. With a 1 s action and a 2.5 s frame, the first
		// run leaves 1.5 and the second leaves 0.5, which goes into a third run that is still
		// going at the frame's end.
		return new SceneAction() {
			@Override
			public float act(float delta) {
				float rest;
				// Each action returns a negative number while it runs and, once it finishes, the
				// frame time it did not use.
				while ((rest = action.act(delta)) >= 0) {
					action.restart();
					// An action that used none of the time runs again next frame, not in a loop.
					if (rest <= 0 || rest >= delta)
						break;
					delta = rest;
				}
				// -1 tells a sequence or parallel holding this action that it is still running.
				return -1;
			}

			@Override
			public void restart() {
				action.restart();
			}

			@Override
			public void setTarget(CarInstance target) {
				super.setTarget(target);
				// The wrapped action must get the target too, since its update writes to its own
				// target field.
				action.setTarget(target);
			}
		};
	}

	/**
	 * Moves by x, y, z over duration seconds, in proportion to the time elapsed.
	 */
	public static SceneAction moveBy(final float x, final float y, final float z, float duration) {
		return new TemporalAction(duration) {
			private float last;

			@Override
			protected void update(float percent) {
				// Only the change in percent since the last frame is applied, so the steps add up
				// to exactly x, y, z. For example, percent 0.25 and then 1 moves a quarter and
				// then three quarters.
				float step = percent - last;
				target.transform.trn(x * step, y * step, z * step);
				last = percent;
			}

			@Override
			public void restart() {
				super.restart();
				// Without this reset, last would still be 1 after a run, and the next run's first
				// step would be negative and move the target back.
				last = 0;
			}
		};
	}

	/** Turns to the given yaw, pitch and roll over duration seconds. */
	public static SceneAction rotateTo(final float yaw, final float pitch, final float roll, float duration) {
		return new TemporalAction(duration) {
			private float startYaw, startPitch, startRoll;

			@Override
			protected void begin() {
				// The start angles are read on the first act, not when the action is made, so
				// inside a sequence it turns from wherever the earlier actions left the target.
				startYaw = target.getYaw();
				startPitch = target.getPitch();
				startRoll = target.getRoll();
			}

			@Override
			protected void update(float percent) {
				target.setRotation(startYaw + (yaw - startYaw) * percent, startPitch + (pitch - startPitch) * percent,
						startRoll + (roll - startRoll) * percent);
			}
		};
	}

	/** Turns by the given yaw, pitch and roll over duration seconds. */
	public static SceneAction rotateBy(final float yaw, final float pitch, final float roll, float duration) {
		return new TemporalAction(duration) {
			private float last;

			@Override
			protected void update(float percent) {
				float step = percent - last;
				// It adds to the current angles instead of setting them, so other rotations made
				// in the same frames are kept.
				target.setRotation(target.getYaw() + yaw * step, target.getPitch() + pitch * step, target.getRoll() + roll * step);
				last = percent;
			}

			@Override
			public void restart() {
				super.restart();
				last = 0;
			}
		};
	}

	/** Runs the actions together; it finishes when all of them have. */
	public static SceneAction parallel(final SceneAction... actions) {
		return new GroupAction(actions) {
			@Override
			public float act(float delta) {
				// rest starts at delta and keeps the smallest leftover of the children. Once a
				// child returns -1, min keeps the result at -1 for the rest of the loop.
				float rest = delta;
				for (SceneAction action : actions) {
					// Every child is acted each frame, including those already finished. A
					// finished TemporalAction gets update(1) again, which moves a moveBy by a step
					// of 0.
					float actionRest = action.act(delta);
					rest = actionRest < 0 ? -1 : Math.min(rest, actionRest);
				}
				return rest;
			}
		};
	}

	/** Runs the actions one after another, each starting with the time the previous one left. */
	public static SceneAction sequence(final SceneAction... actions) {
		return new GroupAction(actions) {
			private int index;

			@Override
			public float act(float delta) {
				// index is kept across frames, so children that have finished are not acted again.
				// Each child gets the time the one before it left.
				for (; index < actions.length; index++) {
					delta = actions[index].act(delta);
					if (delta < 0)
						return -1;
				}
				// When every child has finished, this is the time the last one did not use.
				return delta;
			}

			@Override
			public void restart() {
				super.restart();
				// super.restart resets the children. index must go back to 0 as well, or a
				// restarted sequence would return its leftover at once.
				index = 0;
			}
		};
	}

	/**
	 * Sets the target's visibility once per run, using none of the frame's time.
	 */
	public static SceneAction visible(final boolean visible) {
		return new InstantAction() {
			@Override
			protected void run() {
				target.setVisible(visible);
			}
		};
	}

	/** Waits for duration seconds. */
	public static SceneAction delay(float duration) {
		return new TemporalAction(duration) {
			@Override
			protected void update(float percent) {
			}
		};
	}

	/**
	 * Calls runnable once per run, using none of the frame's time.
	 */
	public static SceneAction run(final Runnable runnable) {
		return new InstantAction() {
			@Override
			protected void run() {
				runnable.run();
			}
		};
	}

	/** An action that lasts duration seconds and is told how far through it is. */
	abstract static class TemporalAction extends SceneAction {
		private final float duration;
		private float time;
		private boolean began;

		TemporalAction(float duration) {
			this.duration = duration;
		}

		@Override
		public float act(float delta) {
			// begin runs on the first act after creation or restart, not in the constructor,
			// because the target may not be set yet.
			if (!began) {
				began = true;
				begin();
			}
			time += delta;
			// With a duration of 0 the action is done on its first act, so time / duration is
			// never computed.
			boolean done = time >= duration;
			update(done ? 1 : time / duration);
			// The leftover is the time past the duration, capped at delta. For example, with a
			// duration of 1 and time going from 0.75 to 1.25, it returns 0.25.
			return done ? Math.min(delta, time - duration) : -1;
		}

		protected void begin() {
		}

		/** percent runs from 0 to 1 and is 1 on the action's last frame. */
		protected abstract void update(float percent);

		@Override
		public void restart() {
			time = 0;
			began = false;
		}
	}

	/** An action done at once, a single time until restarted. */
	abstract static class InstantAction extends SceneAction {
		private boolean done;

		@Override
		public float act(float delta) {
			if (!done) {
				done = true;
				run();
			}
			// It hands the whole delta on, so the next action in a sequence starts in the same
			// frame.
			return delta;
		}

		protected abstract void run();

		@Override
		public void restart() {
			done = false;
		}
	}

	/**
	 * Restart and the target are passed on to every child. The array is kept as it was given.
	 */
	abstract static class GroupAction extends SceneAction {
		final SceneAction[] actions;

		GroupAction(SceneAction[] actions) {
			this.actions = actions;
		}

		@Override
		public void restart() {
			for (SceneAction action : actions)
				action.restart();
		}

		@Override
		public void setTarget(CarInstance target) {
			super.setTarget(target);
			for (SceneAction action : actions)
				action.setTarget(target);
		}
	}
}

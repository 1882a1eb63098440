package com.galnovan.game.entity;

import com.badlogic.gdx.utils.Array;
import com.galnovan.game.CarHelper;

/**
 * One car of the garage, stored as JSON under "car". Stats are km/h-like points; each upgrade adds
 * STEP up to the stat's cap.
 */
public class CarEntity {
	public static final int STEP = 10;
	public static final int MAX_SPEED = 160;
	public static final int MAX_HANDLING = 120;
	public static final int MAX_BRAKING = 120;

	public int speed = 80;
	public int handling = 60;
	public int braking = 60;
	/** 1-based colour and wheel of the car. */
	public int color = 1;
	public int wheel = 1;
	/** 1 while the car is locked. */
	public int clocked;
	public int carPrice;
	/** Per colour and wheel slot, 1 when unlocked. */
	public Array<Integer> colorsClock = new Array<Integer>();
	public Array<Integer> wheelsClock = new Array<Integer>();

	public CarEntity() {
	}

	public CarEntity(int speed, int handling, int braking, int carPrice) {
		this.speed = speed;
		this.handling = handling;
		this.braking = braking;
		this.carPrice = carPrice;
		// A car priced 0 starts unlocked.
		clocked = carPrice > 0 ? 1 : 0;
		// Slots 0 to 3 start unlocked; there are as many colours as CarHelper.carColor holds.
		for (int i = 0; i < 7; i++) {
			if (i < CarHelper.carColor.length) {
				colorsClock.add(i < 4 ? 1 : 0);
			}
			wheelsClock.add(i < 4 ? 1 : 0);
		}
	}

	public void upSpeed() {
		// e.g. 155 + 10 is held at 160.
		speed = Math.min(speed + STEP, MAX_SPEED);
	}

	public void upHandling() {
		handling = Math.min(handling + STEP, MAX_HANDLING);
	}

	public void upBraking() {
		braking = Math.min(braking + STEP, MAX_BRAKING);
	}

	public boolean isMaxSpeed() {
		return speed >= MAX_SPEED;
	}

	public boolean isMaxHandling() {
		return handling >= MAX_HANDLING;
	}

	public boolean isMaxBraking() {
		return braking >= MAX_BRAKING;
	}

	/**
	 * Top speed in a race: boosting stops at twice the speed stat.
	 */
	public float getMaxSpeed() {
		// e.g. a speed stat of 80 gives a top speed of 160.
		return speed * 2;
	}
}

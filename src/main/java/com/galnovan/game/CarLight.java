package com.galnovan.game;

import com.badlogic.gdx.graphics.g3d.model.Node;

/**
 * The two back lights of a car and the time of their last toggle while flashing.
 */
public class CarLight {
	public Node backLeftLight;
	public Node backRightLight;
	/**
	 * Negative until the first flash starts.
	 */
	public long flashTime = -1;
}

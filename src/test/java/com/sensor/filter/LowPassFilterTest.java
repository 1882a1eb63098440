/*
 * Checks the accelerometer low-pass filter: with alpha 0.5 each output moves halfway from the last
 * one toward the input, and when disabled the input array itself comes back.
 */
package com.sensor.filter;

import static org.junit.Assert.*;

import org.junit.Test;

public class LowPassFilterTest {
	@Test
	public void smoothsWhenEnabledPassesThroughWhenNot() {
		LowPassFilter filter = new AccelerometerFilter();
		filter.setAlpha(0.5f);
		assertArrayEquals(new float[] { 1, -2 }, filter.filter(new float[] { 2, -4 }), 0);
		assertArrayEquals(new float[] { 1.5f, -3 }, filter.filter(new float[] { 2, -4 }), 0);
		filter.setEnabled(false);
		float[] input = { 7, 8 };
		assertSame(input, filter.filter(input));
	}
}

package com.sensor.filter;

/** Smooths sensor readings: each output moves by alpha of the way towards the new input. */
public class LowPassFilter {
	private boolean enabled = true;
	private float alpha = 0.1f;
	private float[] output;

	/** Returns the smoothed values, or the input itself while the filter is disabled. */
	public float[] filter(float[] input) {
		if (!enabled)
			return input;
		// Output is sized by the first input and starts at zero, so readings ramp up. Input 10
		// with alpha 0.1 gives 1, then 1.9.
		if (output == null)
			output = new float[input.length];
		for (int i = 0; i < input.length; i++)
			output[i] += alpha * (input[i] - output[i]);
		// The same array is returned every call. Callers keeping values must copy them.
		return output;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
}

package com.sensor.filter;

/** The low-pass filter applied to accelerometer readings. */
public class AccelerometerFilter extends LowPassFilter {
}

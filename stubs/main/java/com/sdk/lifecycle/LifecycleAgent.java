package com.sdk.lifecycle;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the session-tracking library: records each event it is told of as
 * "<event> <activity class simple name>", e.g. "onCreate AndroidLauncher", in events.
 */
public final class LifecycleAgent {
	public static final List<String> events = new CopyOnWriteArrayList<>();

	public static void onCreate(Activity activity) {
		record("onCreate", activity);
	}

	public static void onPause(Activity activity) {
		record("onPause", activity);
	}

	public static void onResume(Activity activity) {
		record("onResume", activity);
	}

	public static void onExit(Activity activity) {
		record("onExit", activity);
	}

	static void record(String event, Activity activity) {
		events.add(event + " " + activity.getClass().getSimpleName());
	}
}

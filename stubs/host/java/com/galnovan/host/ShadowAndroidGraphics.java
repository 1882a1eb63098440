package com.galnovan.host;

import javax.microedition.khronos.egl.EGLConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Stands in for the EGL parts of libGDX's AndroidGraphics, which have no natives under Robolectric:
 * GL 2.0 is taken as present, the EGL config is not logged, and pause() and destroy() run their
 * frame themselves instead of waiting for a GL thread that never draws.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@RealObject private AndroidGraphics real;

	/**
	 * Always true, unlike libGDX, which asks EGL for a GL ES 2.0 config.
	 */
	@Implementation
	protected boolean checkGL20 () {
		return true;
	}

	@Implementation
	protected void logConfig (EGLConfig config) {
	}

	@Implementation
	protected void pause () {
		if (!(Boolean)ReflectionHelpers.getField(real, "running")) return;
		ReflectionHelpers.setField(real, "running", false);
		ReflectionHelpers.setField(real, "pause", true);
		real.onDrawFrame(null);
	}

	@Implementation
	protected void destroy () {
		ReflectionHelpers.setField(real, "running", false);
		ReflectionHelpers.setField(real, "destroy", true);
		real.onDrawFrame(null);
	}
}

package com.galnovan.host;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the app under Robolectric and plays the player's steps, given as
 * -Dsteps="tap:play wait:1 ..." (tap:NAME, at:X,Y, hold:X,Y, release:X,Y, wait:SECONDS, back,
 * dialog:TEXT; '_' or %20 in a name or text stand for a space), printing what the screen shows
 * after the start and after each step. -Dfresh=true starts with cleared preferences. When the app
 * ends its process (System.exit), the run ends there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidGraphics.class)
public class StartApp {
	@Test
	public void start () {
		GameDriver d = new GameDriver();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission (Permission p) {
			}

			@Override
			public void checkExit (int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			d.start(Boolean.getBoolean("fresh"));
			System.out.println("start -> " + d.describe());
			for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
				if (step.isEmpty()) continue;
				String arg = step.substring(step.indexOf(':') + 1);
				String[] xy = arg.split(",");
				try {
					if (step.startsWith("tap:")) d.tap(arg);
					else if (step.startsWith("at:")) d.tapAt(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					else if (step.startsWith("hold:")) d.holdAt(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					else if (step.startsWith("release:")) d.releaseAt(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
					else if (step.startsWith("wait:")) d.waitSeconds(Float.parseFloat(arg));
					else if (step.equals("back")) d.back();
					else if (step.startsWith("dialog:")) d.pressDialogButton(arg.replace("%20", " ").replace('_', ' '));
					else throw new IllegalArgumentException("unknown step " + step);
				} catch (SecurityException e) {
					if (!"exit".equals(e.getMessage())) throw e;
					System.out.println(step + " -> the app ended its process");
					return;
				}
				System.out.println(step + " -> " + d.describe());
			}
		} finally {
			System.setSecurityManager(null);
			d.stop();
		}
	}
}

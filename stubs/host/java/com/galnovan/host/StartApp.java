package com.galnovan.host;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alrarix.Shell.host.ShellServer;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.df.PluginConfig.INTERSTITIAL_MODE;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;

/**
 * The start: runs the app under Robolectric and plays the player's steps, given as
 * -Dsteps="tap:play wait:1 ..." (tap:NAME, at:X,Y, hold:X,Y, release:X,Y, wait:SECONDS, tilt:Y,
 * back, dialog:TEXT, install:PACKAGE; '_' or %20 in a name or text stand for a space), printing
 * what the screen shows after the start and after each step, and the reports the house-ad server
 * got.
 * -Dfresh=true starts with cleared preferences; -Dad.SETTING=MODE (e.g. -Dad.BANNER=MY) gives an
 * ad position of PluginConfig's SETTING_IDX one of its INTERSTITIAL_MODEs. The house-ad server
 * stand-in serves four ads, for the apps com.example.racer_b, _g, _r and _y. When the app
 * ends its process (System.exit), the run ends there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidGraphics.class, instrumentedPackages = GameDriver.TIMER)
public class StartApp {
	@Test
	public void start () {
		GameDriver d = new GameDriver();
		System.setSecurityManager(new SecurityManager() {
			// Allows every permission, where the JDK's SecurityManager would check each against
			// the access policy.
			@Override
			public void checkPermission (Permission p) {
			}

			// Refuses System.exit with a SecurityException reading "exit", which the step loop
			// takes as the app's end.
			@Override
			public void checkExit (int status) {
				throw new SecurityException("exit");
			}
		});
		ShellServer server = null;
		try {
			server = new ShellServer(new File("src/main/assets/g3d"));
			for (String colour : new String[] {"b", "g", "r", "y"})
				server.addAd("1", "car_1_" + colour + ".png", "com.example.racer_" + colour);
			for (SETTING_IDX idx : SETTING_IDX.values())
				if (System.getProperty("ad." + idx.name()) != null)
					PluginConfig.setSetting(idx, INTERSTITIAL_MODE.valueOf(System.getProperty("ad." + idx.name())));
			d.start(Boolean.getBoolean("fresh"));
			System.out.println("start -> " + d.describe());
			int reports = printReports(server, 0);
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
					else if (step.startsWith("tilt:")) d.tilt(Float.parseFloat(arg));
					else if (step.equals("back")) d.back();
					else if (step.startsWith("install:")) d.install(arg);
					else if (step.startsWith("dialog:")) d.pressDialogButton(arg.replace("%20", " ").replace('_', ' '));
					else throw new IllegalArgumentException("unknown step " + step);
				} catch (SecurityException e) {
					if (!"exit".equals(e.getMessage())) throw e;
					System.out.println(step + " -> the app ended its process");
					return;
				}
				System.out.println(step + " -> " + d.describe());
				reports = printReports(server, reports);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			System.setSecurityManager(null);
			d.stop();
			if (server != null) server.stop();
		}
	}

	/** Prints the reports the house-ad server got after the first seen ones; returns their count. */
	private static int printReports (ShellServer server, int seen) {
		for (; seen < server.statistics.size(); seen++)
			System.out.println("  house-ad server got: " + server.statistics.get(seen));
		return seen;
	}
}

package com.galnovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.ViewGroup;

import com.alrarix.Shell.ShellMainActivity;
import com.alrarix.Shell.ShellUtil.ShellManager;
import com.alrarix.Shell.host.ShellServer;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.df.PluginConfig.INTERSTITIAL_MODE;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;

public class ShellTest extends AppTest {

	@Test
	public void houseAdsComeFromTheShellServerAndClicksAreReported() throws Exception {
		ShellServer server = new ShellServer(new File("src/main/assets/g3d"));
		server.addAd("1", "shadow.png");
		PluginConfig.setSetting(SETTING_IDX.BANNER, INTERSTITIAL_MODE.MY);
		try {
			startMenu();
			Intent intent = null;
			for (int i = 0; i < 300 && intent == null; i++) {
				Thread.sleep(10);
				d.frame();
				intent = shadowOf(d.controller.get()).getNextStartedActivity();
			}
			assertEquals(ShellMainActivity.class.getName(), intent.getComponent().getClassName());
			assertTrue(new File(ShellManager.picDownPath, "shadow.png").isFile());

			ShellMainActivity shell = Robolectric.buildActivity(ShellMainActivity.class, intent).setup().get();
			ViewGroup content = shell.findViewById(android.R.id.content);
			((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
			for (int i = 0; i < 300 && server.statistics.isEmpty(); i++)
				Thread.sleep(10);
			assertTrue(server.statistics.get(0).contains("click=1&ad_type=6"));
		} finally {
			PluginConfig.setSetting(SETTING_IDX.BANNER, INTERSTITIAL_MODE.DISABLE);
			server.stop();
		}
	}
}

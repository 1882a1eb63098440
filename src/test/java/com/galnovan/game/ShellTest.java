/*
 * Runs the app against a local ShellServer and checks the house-ad screens: which ads they lay
 * out, the show, click and install reports that reach /api/statistics, and that closing them
 * returns to the game. Each test sets the banner setting to a house-ad mode before the menu
 * starts.
 */
package com.galnovan.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.alrarix.Shell.host.ShellServer;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.df.PluginConfig.INTERSTITIAL_MODE;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;

public class ShellTest extends AppTest {
	/**
	 * PluginConfig.CONF_SETTING is static, so its value is kept here and put back after each test.
	 */
	private final String setting = PluginConfig.CONF_SETTING;
	private ShellServer server;

	@Before
	public void serve() throws IOException {
		server = new ShellServer(new File("src/main/assets/g3d"));
		// The ads are added in the order blue, green, red, yellow; the tests expect ad1 to be
		// blue, ad2 green and the grid's show report to name yellow.
		for (String colour : new String[] {"b", "g", "r", "y"})
			server.addAd("1", "car_1_" + colour + ".png", "com.example.racer_" + colour);
	}

	@After
	public void stopServer() {
		PluginConfig.CONF_SETTING = setting;
		server.stop();
	}

	/** The menu's banner position set to a house-ad mode: the house-ad screen opens over the game. */
	private String openHouseAds(INTERSTITIAL_MODE mode) {
		PluginConfig.setSetting(SETTING_IDX.BANNER, mode);
		startMenu();
		// Waits up to 5 s, 50 steps of 0.1 s, for the house-ad screen to open.
		for (int i = 0; i < 50 && d.shell == null; i++)
			d.waitSeconds(0.1f);
		return d.describe();
	}

	private void awaitReport(String part) throws InterruptedException {
		// Reports arrive on the server's threads, so this polls for up to 3 s, 300 steps of 10 ms;
		// the failure message lists every report received.
		for (int i = 0; i < 300 && server.statistics.stream().noneMatch(s -> s.contains(part)); i++)
			Thread.sleep(10);
		assertTrue(server.statistics.toString(), server.statistics.stream().anyMatch(s -> s.contains(part)));
	}

	@Test
	public void gridShowsTheServersAdsReportsThemAndClosesToTheGame() throws Exception {
		String screen = openHouseAds(INTERSTITIAL_MODE.MY);
		assertTrue(screen, screen.contains("background(4x4) ad1(4x4) ad2(4x4) ad3(4x4) ad4(4x4) close("));
		awaitReport("racer_y&show=1&ad_type=0");

		d.tap("ad2");
		// ad2 is the second ad added, the green one, so its picture url is what gets opened.
		assertTrue(d.describe().contains("opened: " + server.base + "/pics/car_1_g.png?id=com.example.racer_g"));
		awaitReport("racer_g&click=1&ad_type=0");

		d.tap("close");
		// The menu asked for two banners, the top and the bottom one: a second house-ad screen.
		assertTrue(d.describe().startsWith("screen: house ads"));
		d.tap("close");
		assertNull(d.shell);
		assertTrue(d.describe().startsWith("screen: MainScreen"));
	}

	@Test
	public void fullScreenModeShowsOneAd() throws Exception {
		String screen = openHouseAds(INTERSTITIAL_MODE.MYAD_FULL);
		assertTrue(screen, screen.contains("buttons: ad1(4x4) close("));
		awaitReport("racer_b&show=1&ad_type=6");
		d.tap("ad1");
		awaitReport("racer_b&click=1&ad_type=6");
	}

	@Test
	public void onlyTheInstallOfAnAdvertisedAppIsReported() throws Exception {
		openHouseAds(INTERSTITIAL_MODE.MY);
		d.install("com.example.unadvertised");
		d.install("com.example.racer_r");
		// Only the advertised package is reported, with ad_type -1.
		awaitReport("install_package=com.example.racer_r&ad_type=-1");
		assertFalse(server.statistics.toString().contains("unadvertised"));
	}
}

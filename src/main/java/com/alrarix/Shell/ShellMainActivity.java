package com.alrarix.Shell;

import android.app.Activity;
import android.os.Bundle;

import com.alrarix.Shell.ShellUtil.AdItem;
import com.alrarix.Shell.ShellUtil.ShellManager;
import com.alrarix.Shell.layout.AdGridBuilder;
import com.alrarix.Shell.layout.SingleButtonBuilder;

import java.util.List;

/**
 * The house-ad screen: the grid of four ads, or a single full-screen ad when its intent asks for
 * one (extra SINGLE) or there are fewer than four. Each ad on show is reported.
 */
public class ShellMainActivity extends Activity {
	/** "true" turns on the Shell's debug logging. */
	public static String debugEnabled = "false";
	/** Intent extra: true for the single full-screen ad. */
	public static final String SINGLE = "single";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<AdItem> ads = ShellManager.getInstance().getAds();
		// With no ads there is nothing to draw, so the screen closes at once instead of showing an
		// empty layout.
		if (ads.isEmpty()) {
			finish();
			return;
		}
		// The grid needs four ads, so a list of one to three always falls back to the single
		// layout.
		boolean single = getIntent().getBooleanExtra(SINGLE, false) || ads.size() < 4;
		setContentView((single ? new SingleButtonBuilder() : new AdGridBuilder()).buildView(this, ads));
		// Only the ads the layout draws are reported: the first one, or the first four. Source "6"
		// marks the single layout and "0" the grid.
		for (AdItem ad : ads.subList(0, single ? 1 : 4))
			ShellManager.getInstance().report(ad, "show", single ? "6" : "0");
	}
}

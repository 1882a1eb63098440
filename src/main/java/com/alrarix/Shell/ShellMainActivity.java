package com.alrarix.Shell;

import android.app.Activity;
import android.os.Bundle;

import com.alrarix.Shell.ShellUtil.AdItem;
import com.alrarix.Shell.ShellUtil.ShellManager;
import com.alrarix.Shell.layout.AdGridBuilder;
import com.alrarix.Shell.layout.SingleButtonBuilder;

import java.util.List;

/**
 * The house-ad screen: a grid of the ads when there are four or more, else a single ad button.
 */
public class ShellMainActivity extends Activity {
	/** "true" turns on the Shell's debug logging. */
	public static String debugEnabled = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<AdItem> ads = ShellManager.getInstance().getAds();
		if (ads.isEmpty()) {
			finish();
			return;
		}
		setContentView((ads.size() >= 4 ? new AdGridBuilder() : new SingleButtonBuilder()).buildView(this, ads));
	}
}

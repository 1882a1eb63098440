package com.alrarix.Shell.ShellUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A click on an ad button: reports the click to the Shell server in the background and opens the
 * ad's url. source is the reporting layout's ad_type ("0" grid, "6" single button).
 */
public class ItemClickListener implements View.OnClickListener {
	private final AdItem item;
	private final String source;
	private final Activity activity;

	public ItemClickListener(View view, AdItem item, String source, Activity activity) {
		this.item = item;
		this.source = source;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The report runs on its own thread, so opening the url does not wait for the server.
		ShellManager.getInstance().report(item, "click", source);
		// If no app can open the url, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
	}
}

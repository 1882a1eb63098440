package com.alrarix.Shell.ShellUtil;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.alrarix.Shell.ShellMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the house-ad list of the Shell server, downloads its pictures and opens the Shell screen.
 */
public class ShellManager {
	private static final ShellManager instance = new ShellManager();

	/** Folder of the downloaded ad pictures, ending with a separator; set by showShell. */
	public static String picDownPath = "";

	/**
	 * volatile, because refresh swaps in a whole new list from a background thread. Readers see
	 * the old list or the finished new one, never one still being filled.
	 */
	private volatile List<AdItem> ads = Collections.emptyList();
	private BroadcastReceiver installReceiver;
	private Thread refreshing;

	public static ShellManager getInstance() {
		return instance;
	}

	/** The ad list of the last refresh. */
	public List<AdItem> getAds() {
		return ads;
	}

	/**
	 * Fetches the ad list (JSON [{"type","url","fileName"}, ...]) from the server's /api/ads with
	 * the query params and downloads the pictures of the items whose type is not "0". Blocks:
	 * call off the UI thread. A failure keeps the previous list.
	 */
	public void refresh(String params) {
		try {
			// send resolves BASE too, so shell.server also redirects the list request.
			JSONArray array = new JSONArray(HttpHelper.send(HttpHelper.BASE + "/api/ads?", params));
			List<AdItem> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// Ad urls are resolved as well, so clicks and reports follow the same server
				// override.
				AdItem item = new AdItem(o.getString("type"), HttpHelper.resolve(o.getString("url")), o.getString("fileName"));
				// Only types other than "0" need a local picture; type "0" is loaded from its url
				// when drawn.
				if (!item.getType().equals("0"))
					new PicDownloadTask(this).downloadPicture(item);
				list.add(item);
			}
			// The list is replaced only after every item has parsed. Any failure, such as a
			// missing "fileName", keeps the old list.
			ads = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A picture from the file path (type other than "0") or from the URL (type "0"); null if it fails. */
	public Drawable loadDrawable(Activity activity, String pathOrUrl, String type) {
		// type decides whether pathOrUrl is a file path or a URL.
		if (!type.equals("0"))
			return Drawable.createFromPath(pathOrUrl);
		// This opens a network connection, so on Android it must not run on the main thread.
		try (InputStream in = new URL(pathOrUrl).openStream()) {
			return Drawable.createFromStream(in, pathOrUrl);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * From the ad SDK: refreshes the ads in the background, then shows them on ShellMainActivity,
	 * as one full-screen ad when single is true, else as the grid. Watches for the installs of
	 * advertised packages from then on.
	 */
	public void showShell(final Activity activity, final boolean single) {
		// Set before the refresh starts, because the downloads write here. The trailing separator
		// lets a file name be appended directly.
		picDownPath = activity.getFilesDir() + File.separator + "download" + File.separator + "Pic" + File.separator;
		new File(picDownPath).mkdirs();
		// Registered once, on the application context, so it keeps receiving after this activity
		// ends.
		if (installReceiver == null) {
			installReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// For data "package:com.x", getSchemeSpecificPart gives "com.x".
					reportInstall(intent.getData().getSchemeSpecificPart());
				}
			};
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			activity.getApplicationContext().registerReceiver(installReceiver, filter);
		}
		final Thread refresh;
		synchronized (this) {
			// A call that comes during a refresh shows its result: downloading the pictures again
			// would rewrite them while the first screen reads them.
			if (refreshing == null || !refreshing.isAlive()) {
				refreshing = new Thread(() -> refresh(""));
				refreshing.start();
			}
			refresh = refreshing;
		}
		// Waiting happens on a separate thread, so showShell returns at once to the caller.
		new Thread(() -> {
			try {
				refresh.join();
			} catch (InterruptedException e) {
				// If interrupted, nothing is shown.
				return;
			}
			// If the refresh left the list empty, no screen opens.
			if (!ads.isEmpty())
				activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, ShellMainActivity.class).putExtra(ShellMainActivity.SINGLE, single)));
		}).start();
	}

	/** Reports the install of packageName in the background when an ad's url names it as its id. */
	private void reportInstall(String packageName) {
		// An ad matches when its url carries the package as id, e.g. "...?id=com.x" for com.x.
		// Only one report is sent, even if several ads match.
		for (AdItem ad : ads)
			if (packageName.equals(Uri.parse(ad.getUrl()).getQueryParameter("id"))) {
				new Thread(new InstallReportTask(packageName)).start();
				return;
			}
	}

	/** Reports in the background that the ad was shown ("show") or clicked ("click") on the layout of source. */
	public void report(AdItem ad, String key, String source) {
		// One short-lived thread per report.
		new Thread(new StatisticsTask(ad.getUrl(), key, source)).start();
	}

	/** From the Shell screen (its close and background buttons): leaves it for the game. */
	public void closeShell(Activity activity) {
		activity.finish();
	}

	public static void copyStream(ShellManager manager, InputStream in, OutputStream out, String unused) throws IOException {
		byte[] buffer = new byte[8192];
		// read returns -1 at end of stream; only the n bytes actually read are written.
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
	}
}

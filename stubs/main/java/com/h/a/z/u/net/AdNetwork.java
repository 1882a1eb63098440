package com.h.a.z.u.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.h.a.z.u.free.IFreeResultListener;

/**
 * Stand-in for the ad networks behind the SDK: a placeholder "AD" banner added to the activity's
 * content, an "AD" dialog with a close button as interstitial, and a free-coin offer that grants
 * FREE_COINS when taken. Call on the UI thread.
 */
public final class AdNetwork {
	public static final int FREE_COINS = 100;

	/** The banner on show, or null. */
	public static View banner;
	/** The last interstitial or offer shown. */
	public static AlertDialog dialog;

	/** A yellow view reading "AD". */
	public static TextView placeholder(Context context) {
		TextView view = new TextView(context);
		view.setText("AD");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.YELLOW);
		view.setPadding(120, 20, 120, 20);
		return view;
	}

	public static void showBanner(Activity activity, boolean top) {
		closeBanner();
		banner = placeholder(activity);
		activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | (top ? Gravity.TOP : Gravity.BOTTOM)));
	}

	public static void closeBanner() {
		if (banner != null && banner.getParent() != null)
			((ViewGroup) banner.getParent()).removeView(banner);
		banner = null;
	}

	public static void showInterstitial(Activity activity) {
		dialog = new AlertDialog.Builder(activity).setView(placeholder(activity)).setPositiveButton("Close", null).show();
	}

	public static void showFreeCoin(Activity activity, final IFreeResultListener listener) {
		dialog = new AlertDialog.Builder(activity).setMessage("Watch a video for " + FREE_COINS + " free coins")
				.setPositiveButton("Take", (d, which) -> listener.onResult(FREE_COINS))
				.setNegativeButton("No thanks", null).show();
	}

	/** Removes the banner and closes the dialog. */
	public static void close() {
		closeBanner();
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}
}

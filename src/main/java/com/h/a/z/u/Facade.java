package com.h.a.z.u;

import android.app.Activity;

import com.alrarix.Shell.ShellUtil.ShellManager;
import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.df.PluginConfig.INTERSTITIAL_MODE;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;
import com.h.a.z.u.f.AbsPaymentAdaptor;
import com.h.a.z.u.f.BillingAdaptor;
import com.h.a.z.u.free.IFreeResultListener;
import com.h.a.z.u.net.AdNetwork;
import com.h.a.z.u.u.CommonUtil;

/**
 * The SDK's entry point, one shared object: the activity's lifecycle comes in here, and ads,
 * free coins and the exit dialog go out, as PluginConfig's settings allow.
 */
public class Facade {
	/**
	 * Built eagerly once, so Instance() always returns the same object.
	 */
	private static final Facade instance = new Facade();

	Activity activity;
	/** The billing service for the activity given to onCreate. */
	public AbsPaymentAdaptor payment;
	/** Gets the coins of a taken free-coin offer: the one last given to onResume. */
	IFreeResultListener freeResultListener;

	public static Facade Instance() {
		return instance;
	}

	/**
	 * This must run before showAd, closeBanner, showFreeCoin or onQuit, which use the activity and
	 * payment set here.
	 */
	public void onCreate(Activity activity) {
		this.activity = activity;
		CommonUtil.context = activity.getApplicationContext();
		PluginConfig.load(activity);
		payment = new BillingAdaptor(activity);
	}

	// The stand-in ad network keeps no session, so start, stop and pause have nothing to reach.
	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume(IFreeResultListener listener) {
		freeResultListener = listener;
	}

	public void onDestroy() {
		AdNetwork.close();
	}

	public void onQuit() {
		payment.onQuit();
	}

	/**
	 * Shows the ad for pos when its setting allows: DISABLE shows nothing, MY the grid of the
	 * Shell's house ads, MYAD_FULL one full-screen house ad, any other mode the ad network's.
	 */
	public void showAd(final IAd.AD_MODE mode, final IAd.AD_POS pos) {
		// Pause and pass-level ads have their own settings. Both middle positions share the BANNER
		// setting.
		SETTING_IDX idx = pos == IAd.AD_POS.GAME_PAUSE ? SETTING_IDX.PAUSE_AD
				: pos == IAd.AD_POS.GAME_PASSLEVEL ? SETTING_IDX.PASSLEVEL_AD : SETTING_IDX.BANNER;
		// valueOf throws IllegalArgumentException when the stored setting names no
		// INTERSTITIAL_MODE.
		final INTERSTITIAL_MODE setting = INTERSTITIAL_MODE.valueOf(PluginConfig.getSetting(idx));
		if (setting == INTERSTITIAL_MODE.DISABLE)
			return;
		// Ad views are made on the UI thread, whatever thread showAd is called from.
		activity.runOnUiThread(() -> {
			if (setting == INTERSTITIAL_MODE.MY || setting == INTERSTITIAL_MODE.MYAD_FULL)
				ShellManager.getInstance().showShell(activity, setting == INTERSTITIAL_MODE.MYAD_FULL);
			else if (mode == IAd.AD_MODE.BANNER)
				AdNetwork.showBanner(activity, pos == IAd.AD_POS.MIDDLE_TOP);
			else
				AdNetwork.showInterstitial(activity);
		});
	}

	public void closeBanner() {
		activity.runOnUiThread(AdNetwork::closeBanner);
	}

	public void showFreeCoin() {
		// The listener is read when the coins arrive, so the one from the latest onResume gets
		// them. With none set, the coins go unreported.
		activity.runOnUiThread(() -> AdNetwork.showFreeCoin(activity, coin -> {
			if (freeResultListener != null)
				freeResultListener.onResult(coin);
		}));
	}
}

/*
 * Implements AdCallback by posting a message code to a MessageHandler instead of acting directly,
 * so each request runs later on the handler's thread. showToast stores its text in a field before
 * posting. The handler reads the launcher, the text and the coin field back through this object.
 */
package com.galnovan.ad;

import android.os.Handler;

import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;
import com.galnovan.game.android.AndroidLauncher;

public class AdBridge implements AdCallback {

	AndroidLauncher launcher;
	/**
	 * The message codes MessageHandler.handleMessage switches on.
	 */
	static final int pauseAdMsg = 0;
	static final int bannerMsg = 1;
	static final int passLevelMsg = 2;
	static final int toastMsg = 3;
	static final int quitMsg = 4;
	static final int closeBannerMsg = 5;
	static final int freeCoinMsg = 6;
	static final int topBannerMsg = 7;

	String toastText = null;
	int freeCoins;

	/**
	 * MessageHandler's implicit super() binds it to the Looper of the thread that constructs this
	 * bridge; it is built before launcher is assigned.
	 */
	protected Handler handler = new MessageHandler(this);

	public AdBridge(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void showPassLevel() {
		handler.sendEmptyMessage(passLevelMsg);

	}

	@Override
	public void showToast(String text) {
		// The handler reads toastText when it handles the message, not when the message was sent.
		toastText = text;
		handler.sendEmptyMessage(toastMsg);
	}

	@Override
	public void showBannerOrPause(boolean banner) {
		handler.sendEmptyMessage(banner ? bannerMsg : pauseAdMsg);

	}

	@Override
	public void showFreeCoin() {
		handler.sendEmptyMessage(freeCoinMsg);
	}

	@Override
	public void closeBanner() {
		handler.sendEmptyMessage(closeBannerMsg);
	}

	@Override
	public void quit() {
		handler.sendEmptyMessage(quitMsg);
	}

	@Override
	public void showTopBanner() {
		handler.sendEmptyMessage(topBannerMsg);
	}

	/**
	 * Called from the handler for passLevelMsg; any exception from the ad call is swallowed
	 * without logging.
	 */
	public void showPassLevelInterstitial() {

		try {
			Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL,
					IAd.AD_POS.GAME_PASSLEVEL);
		} catch (Exception e) {
		}
	}
}

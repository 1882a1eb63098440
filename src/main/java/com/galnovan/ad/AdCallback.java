package com.galnovan.ad;

/**
 * The ads and messages the game asks of the Android side; AdBridge forwards each to the ad SDK on
 * the UI thread.
 */
public interface AdCallback {

	/**
	 * Called from AndroidPlatform.showPrompt when a run has ended.
	 */
	void showPassLevel();

	void showToast(String text);

	/**
	 * true shows the bottom banner, false the pause interstitial.
	 */
	void showBannerOrPause(boolean banner);

	void showFreeCoin();

	void closeBanner();

	void quit();

	void showTopBanner();
}

package com.galnovan.ad;

import com.galnovan.game.MyGame;
import com.galnovan.game.RequestHandler;
import com.galnovan.game.android.AndroidLauncher;
import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;

/**
 * The Android side of the game's requests: messages and offers go through the game's AdBridge, so
 * they run on the UI thread.
 */
public class AndroidPlatform implements RequestHandler {

	final AndroidLauncher launcher;

	public AndroidPlatform(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	private AdCallback adCallback() {
		return ((MyGame) launcher.getApplicationListener()).adCallback;
	}

	@Override
	public void a(String text) {
		adCallback().showToast(text);
	}

	@Override
	public void requestFreeCash() {
		adCallback().showFreeCoin();
	}

	@Override
	public void onMenuShown() {
		adCallback().showTopBanner();
	}

	@Override
	public void showPrompt() {
		adCallback().showPassLevel();
	}

	@Override
	public void requestPurchase(final int itemIndex) {
		// filled in below
	}
}

/*
 * Routes the game's platform requests on Android. Messages, the free-coin offer, the menu banner
 * and the end-of-run prompt go to the running game's AdCallback. Purchases go to the launcher's
 * payment facade, and a paid result is handed back to MainStage.
 */
package com.galnovan.ad;

import com.badlogic.gdx.Gdx;
import com.galnovan.game.MyGame;
import com.galnovan.game.RequestHandler;
import com.galnovan.game.android.AndroidLauncher;
import com.galnovan.game.screens.MainStage;
import com.h.a.z.u.f.AbsPaymentAdaptor;

/**
 * The Android side of the game's requests: messages and offers go through the game's AdBridge, so
 * they run on the UI thread.
 */
public class AndroidPlatform implements RequestHandler {

	final AndroidLauncher launcher;

	public AndroidPlatform(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Read from the running MyGame on every call rather than stored, so the application listener
	 * must already be a MyGame when any request arrives.
	 */
	private AdCallback adCallback() {
		return ((MyGame) launcher.getApplicationListener()).adCallback;
	}

	@Override
	public void showMessage(String text) {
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
	public void requestPurchase(int itemIndex) {
		launcher.facade.payment.pay(itemIndex, new AbsPaymentAdaptor.PayListener() {
			@Override
			public void onResult(final int item, boolean paid) {
				if (!paid) {
					showMessage("Purchase not completed");
					return;
				}
				// Posted so that refreshAfterPay runs on the libGDX render thread, whatever thread
				// delivers the payment result.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						MainStage.refreshAfterPay(item);
					}
				});
			}
		});
	}
}

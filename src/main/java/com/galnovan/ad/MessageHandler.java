/*
 * Handler that carries out AdBridge's requests. Each message code maps to one ad SDK call, a
 * toast, or the free-coin flow, and the bridge's fields are read at handling time.
 */
package com.galnovan.ad;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;

class MessageHandler extends Handler {

	final AdBridge owner;
	
	MessageHandler( AdBridge owner ) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only this case and passLevelMsg catch errors; a failure in the others propagates out of
		// handleMessage.
		case AdBridge.pauseAdMsg:
			try {
				Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL,
						IAd.AD_POS.GAME_PAUSE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case AdBridge.bannerMsg:
			Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.MIDDLE_BOTTOM);
			break;
		case AdBridge.passLevelMsg:
			owner.showPassLevelInterstitial();
			break;
		case AdBridge.toastMsg:
			Toast.makeText(owner.launcher, owner.toastText,
					Toast.LENGTH_SHORT).show();
			break;
		case AdBridge.quitMsg:
			Facade.Instance().onQuit();
			break;
		case AdBridge.closeBannerMsg:
			Facade.Instance().closeBanner();
			break;
		case AdBridge.freeCoinMsg:
			// Shows the free-coin offer through the launcher's facade, then registers a new
			// FreeCoinListener that writes the result back to this handler's owner.
			owner.launcher.facade.showFreeCoin();
			owner.launcher.facade.onResume(new FreeCoinListener(this));
			break;
		case AdBridge.topBannerMsg:
			Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.MIDDLE_TOP);
			break;
		// Codes not listed above are ignored.
		default:
			break;
		}
	}
}

package com.galnovan.ad;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;

class MessageHandler extends Handler {

	final AdBridge owner;
	
	MessageHandler( AdBridge owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only this case and case 2 catch errors; a failure in the others propagates out of
		// handleMessage.
		case 0:
			try {
				Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL,
						IAd.AD_POS.GAME_PAUSE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.MIDDLE_BOTTOM);
			break;
		case 2:
			owner.showPassLevelInterstitial();
			break;
		case 3:
			Toast toast = Toast.makeText(owner.launcher, owner.toastText,
					Toast.LENGTH_SHORT);
			toast.show();
			break;
		case 4:
			Facade.Instance().onQuit();
			break;
		case 5:
			Facade.Instance().closeBanner();
			break;
		case 6:
			// The listener is registered after the free-coin offer is shown; its result adds the
			// coins.
			owner.launcher.facade.showFreeCoin();
			owner.launcher.facade.onResume(new FreeCoinListener(this));
			break;
		case 7:
			Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.MIDDLE_TOP);
			break;
		default:
			break;
		}
	}
}

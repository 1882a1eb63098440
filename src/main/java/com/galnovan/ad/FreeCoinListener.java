/*
 * Listener handed to the facade's onResume in the free-coin flow. On a result it shows a toast
 * with the coin count, stores the count in the bridge's freeCoins and adds it to the game's gold.
 */
package com.galnovan.ad;

import com.h.a.z.u.free.IFreeResultListener;
import com.h.a.z.u.u.CommonUtil;
import com.galnovan.game.MyGame;

class FreeCoinListener implements IFreeResultListener {

	final MessageHandler handler;
	
	FreeCoinListener( MessageHandler handler ) {
		this.handler = handler;
	}

	@Override
	public void onResult(int coin) {
		CommonUtil.Toast("You have got " + coin + " free coins.", true);
		handler.owner.freeCoins = coin;
		MyGame.addGold(handler.owner.freeCoins);
	}
	
}

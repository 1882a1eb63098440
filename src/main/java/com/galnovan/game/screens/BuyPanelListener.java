package com.galnovan.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** A shop item: asks the Android side to buy it; a paid answer calls MainStage.refreshAfterPay(index). */
class BuyPanelListener extends ClickListener {
	final MainStage stage;
	final int index;
	BuyPanelListener(MainStage stage, int index) {
		this.stage = stage;
		this.index = index;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Nothing is granted here; the item arrives only with a paid result.
		MainStage.game.getRequestHandler().requestPurchase(index);
		super.clicked(event, x, y);
	}
}

package com.galnovan.game;

/**
 * What the game asks of the platform it runs on.
 */
public interface RequestHandler {

	/**
	 * Shows a short message to the player.
	 */
	void showMessage(String text);

	/**
	 * Opens the free-coin offer; the coins it grants are added to the gold.
	 */
	void requestFreeCash();

	/**
	 * Called when the menu shows; on Android it brings up the top banner.
	 */
	void onMenuShown();

	/**
	 * Called when a run has ended.
	 */
	void showPrompt();

	/**
	 * Starts the purchase of shop item itemIndex; a paid purchase calls MainStage.refreshAfterPay.
	 */
	void requestPurchase(int itemIndex);
}

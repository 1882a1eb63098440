package com.h.a.z.u.ad;

/**
 * The kinds of ad the game asks for and the places it asks for them.
 */
public interface IAd {
	enum AD_MODE { BANNER, INTERSTITIAL }

	/**
	 * showAd maps GAME_PAUSE and GAME_PASSLEVEL to their own settings and the rest to BANNER.
	 */
	enum AD_POS { GAME_PAUSE, GAME_PASSLEVEL, MIDDLE_BOTTOM, MIDDLE_TOP }
}

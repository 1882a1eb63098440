package com.h.a.z.u.free;

/**
 * Receives the coins a free-coin offer granted.
 */
public interface IFreeResultListener {
	/**
	 * Facade calls this only while a listener from onResume is set.
	 */
	void onResult(int coin);
}

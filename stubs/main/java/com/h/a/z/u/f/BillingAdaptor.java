package com.h.a.z.u.f;

import android.app.Activity;

/**
 * Stand-in for the billing service: every purchase is answered unpaid, unless a test has called
 * setPaying(true).
 */
public class BillingAdaptor extends AbsPaymentAdaptor {
	static volatile boolean paying;

	public BillingAdaptor(Activity context) {
		super(context);
	}

	/** Only tests call this. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	@Override
	public void pay(final int itemIndex, final PayListener listener) {
		final boolean paid = paying;
		context.runOnUiThread(() -> listener.onResult(itemIndex, paid));
	}
}

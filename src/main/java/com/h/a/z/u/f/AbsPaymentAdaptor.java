package com.h.a.z.u.f;

import android.app.Activity;

/**
 * The billing side of the SDK for one activity; it also owns the exit dialog (ExitDialog).
 */
public abstract class AbsPaymentAdaptor {
	/** Answer to a purchase. */
	public interface PayListener {
		void onResult(int itemIndex, boolean paid);
	}

	/**
	 * Final: the exit dialog and every UI-thread post use this one activity.
	 */
	public final Activity context;

	protected AbsPaymentAdaptor(Activity context) {
		this.context = context;
	}

	/** Buys item itemIndex; the listener hears the answer on the UI thread. */
	public abstract void pay(int itemIndex, PayListener listener);

	/** Shows the exit dialog on the UI thread. */
	public void onQuit() {
		// Each call posts a new ExitDialog, so every quit builds a fresh dialog.
		context.runOnUiThread(new ExitDialog(this));
	}
}

package com.h.a.z.u.f;

import android.app.AlertDialog;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.net.AdNetwork;

/**
 * Builds and shows the exit dialog. When the EXIT_AD setting allows an exit ad, the dialog
 * carries the ad network's placeholder ad and the second pair of buttons.
 */
class ExitDialog implements Runnable {
	final AbsPaymentAdaptor adaptor;

	ExitDialog(AbsPaymentAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	/**
	 * Gives code that holds only the dialog a way to reach its adaptor.
	 */
	static AbsPaymentAdaptor adaptorOf(ExitDialog dialog) {
		return dialog.adaptor;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(adaptor.context).setTitle("Exit")
				.setMessage("Do you want to quit the game?");
		// The setting is read each time the dialog is built, so a changed setting applies to the
		// next quit. An unknown name makes valueOf throw.
		if (PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig.getSetting(PluginConfig.SETTING_IDX.EXIT_AD))
				== PluginConfig.INTERSTITIAL_MODE.DISABLE) {
			builder.setPositiveButton("Exit", new AbsPaymentAdaptorExitListener1(this))
					.setNegativeButton("Cancel", new AbsPaymentAdaptorDismissListener1(this));
		} else {
			// A new placeholder view is made for each dialog from the adaptor's activity.
			builder.setView(AdNetwork.placeholder(adaptor.context))
					.setPositiveButton("Exit", new AbsPaymentAdaptorExitListener2(this))
					.setNegativeButton("Cancel", new AbsPaymentAdaptorDismissListener2(this));
		}
		builder.show();
	}
}

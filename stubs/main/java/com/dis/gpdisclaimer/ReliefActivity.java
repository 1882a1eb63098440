package com.dis.gpdisclaimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the disclaimer library: shows a "Disclaimer" dialog at each start until the player
 * has pressed "Accept" once; the acceptance is kept in the "disclaimer" preferences.
 */
public class ReliefActivity {
	public static void showDialog(Activity activity) {
		final SharedPreferences prefs = activity.getSharedPreferences("disclaimer", Context.MODE_PRIVATE);
		if (prefs.getBoolean("accepted", false))
			return;
		new AlertDialog.Builder(activity).setTitle("Disclaimer")
				.setMessage("This game is offered as is. Ads may be shown while you play.")
				.setCancelable(false)
				.setPositiveButton("Accept", (dialog, which) -> prefs.edit().putBoolean("accepted", true).apply())
				.show();
	}
}

/*
 * A dialog button listener that dismisses its dialog on click; the held ExitDialog is not used.
 */
package com.h.a.z.u.f;

import android.content.DialogInterface;

class AbsPaymentAdaptorDismissListener2 implements DialogInterface.OnClickListener
{
	final ExitDialog outer;
	
	AbsPaymentAdaptorDismissListener2(ExitDialog outer)
	{
		this.outer = outer;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}

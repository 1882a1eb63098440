package com.h.a.z.u.f;

import android.content.DialogInterface;

class AbsPaymentAdaptorDismissListener1 implements DialogInterface.OnClickListener
{
	final AbsPaymentAdaptor$1 outer;
	
	AbsPaymentAdaptorDismissListener1(AbsPaymentAdaptor$1 outer1)
	{
		super();
		outer = outer1;
	}
	
	/**
	 * Only closes the dialog; the activity keeps running.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
}

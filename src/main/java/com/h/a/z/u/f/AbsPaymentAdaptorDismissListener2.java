package com.h.a.z.u.f;

import android.content.DialogInterface;

class AbsPaymentAdaptorDismissListener2 implements DialogInterface.OnClickListener
{
	final AbsPaymentAdaptor$1 outer;
	
	AbsPaymentAdaptorDismissListener2(AbsPaymentAdaptor$1 outer1)
	{
		super();
		outer = outer1;
	}
    /**
     * Only closes the dialog, with no other effect.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}

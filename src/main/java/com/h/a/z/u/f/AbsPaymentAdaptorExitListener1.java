package com.h.a.z.u.f;

import android.content.DialogInterface;

class AbsPaymentAdaptorExitListener1 implements DialogInterface.OnClickListener
{
	final AbsPaymentAdaptor$1 outer;
	
	AbsPaymentAdaptorExitListener1(AbsPaymentAdaptor$1 outer1)
	{
		super();
		outer = outer1;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) { //quit
		// Finishes the activity and then ends the whole process.
		AbsPaymentAdaptor$1.access$0(outer).context.finish();  
	    System.exit(0);
	}
}

/*
 * On click, calls finish on the context of the adaptor found for the owning ExitDialog, then ends
 * the process with System.exit(0).
 */
package com.h.a.z.u.f;

import android.content.DialogInterface;

class AbsPaymentAdaptorExitListener2 implements DialogInterface.OnClickListener
{
	final ExitDialog outer;
	
	AbsPaymentAdaptorExitListener2(ExitDialog outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { //quit
		ExitDialog.adaptorOf(outer).context.finish();  
	    System.exit(0);
	}
}

/*
 * Left Cancel button of every dialog built by createDialogWithConfirm; it dismisses the dialog and
 * does nothing else.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

class CancelOnClickListener implements
		DialogInterface.OnClickListener {
	final MPHttpErrorHandler owner;
	
	CancelOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

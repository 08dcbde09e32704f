/*
 * Runs when the 1003 upgrade dialog is cancelled, for example with back. Commons.exit runs first,
 * then the dialog is dismissed.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

import com.huawei.mjet.utility.Commons;

class ExitOnCancelListener implements DialogInterface.OnCancelListener {

	final MPHttpErrorHandler	owner;

	ExitOnCancelListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Commons.exit();
		dialog.dismiss();
	}

}

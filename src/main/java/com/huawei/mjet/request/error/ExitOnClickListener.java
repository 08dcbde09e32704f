/*
 * Later button of the 1003 upgrade dialog. It calls Commons.exit and then dismisses the dialog,
 * the same steps ExitOnCancelListener takes on cancel.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

import com.huawei.mjet.utility.Commons;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	final MPHttpErrorHandler owner;
	ExitOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Commons.exit();
		dialog.dismiss();
	}
}

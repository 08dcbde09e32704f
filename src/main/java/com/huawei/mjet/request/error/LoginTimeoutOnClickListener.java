/*
 * Middle OK button that handleError_1090 sets on its notify dialog; a click only dismisses, since
 * handleErrorMessage has already stored the error time.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

class LoginTimeoutOnClickListener implements DialogInterface.OnClickListener {
	final MPHttpErrorHandler owner;
	LoginTimeoutOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

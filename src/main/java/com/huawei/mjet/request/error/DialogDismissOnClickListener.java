/*
 * Middle OK button that handleError_1015 sets on its notify dialog; a click only dismisses the
 * dialog.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

class DialogDismissOnClickListener implements
		DialogInterface.OnClickListener {
	final MPHttpErrorHandler owner;
	
	DialogDismissOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

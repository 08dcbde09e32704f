/*
 * Middle button that createDialogWithNotify adds with the cancel label; a click only dismisses the
 * dialog.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

class NotifyOnClickListener implements
		DialogInterface.OnClickListener {

	final MPHttpErrorHandler owner;
	NotifyOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * OK button of the 1021 confirm dialog. It calls the owner's openLogin with the owner's context
 * and does not dismiss the dialog itself.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

class OpenLoginOnClickListener implements
		DialogInterface.OnClickListener {

	final MPHttpErrorHandler owner;
	OpenLoginOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openLogin(owner.context);
	}
}

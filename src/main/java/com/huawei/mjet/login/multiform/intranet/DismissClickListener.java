/*
 * Dialog button handler whose only action is to dismiss the dialog that was clicked.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MPDealIntranetLogin login;

	DismissClickListener(MPDealIntranetLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

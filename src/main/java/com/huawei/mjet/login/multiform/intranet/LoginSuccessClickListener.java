/*
 * Dialog button handler that dismisses the dialog and then reports the stored login result to the
 * login as a success.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.DialogInterface;

class LoginSuccessClickListener implements DialogInterface.OnClickListener {
	final MPDealIntranetLogin login;

	LoginSuccessClickListener(MPDealIntranetLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		login.loginSuccess(login.loginResult);

	}

}

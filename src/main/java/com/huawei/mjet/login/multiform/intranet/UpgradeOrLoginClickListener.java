/*
 * Dialog button handler that dismisses the dialog, then either shows the upgrade dialog for the
 * stored result's upgrade info or, when showUpgrade is false, completes the login.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.DialogInterface;

class UpgradeOrLoginClickListener implements DialogInterface.OnClickListener {
	private final boolean showUpgrade;
	final MPDealIntranetLogin login;

	UpgradeOrLoginClickListener(MPDealIntranetLogin login, boolean showUpgrade) {
		this.login = login;
		this.showUpgrade = showUpgrade;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (showUpgrade)
			login.showUpgradeClientDialog(login.loginResult.getClientUpgradeInfo());
		else
			login.loginSuccess(login.loginResult);
	}
}

/*
 * Dialog button handler that closes its dialog and, when NetworkUtils.getAlertOfNetWork reports
 * true for the login's context, opens the change-password URL from ServiceUrl.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.mjet.utility.NetworkUtils;
import com.huawei.mjet.utility.ServiceUrl;

class ChangePasswordClickListener implements DialogInterface.OnClickListener {
	final MPDealIntranetLogin login;

	ChangePasswordClickListener(MPDealIntranetLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		if (NetworkUtils.getAlertOfNetWork(this.login.context)) {
			// A VIEW intent with a parsed URI lets the system choose an app that can show the
			// page.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ServiceUrl.getChangePwdrUrl(this.login.getContext())));
			this.login.context.startActivity(intent);
		}
	}
}

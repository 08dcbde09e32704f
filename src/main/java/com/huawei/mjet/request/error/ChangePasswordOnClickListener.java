/*
 * OK button of the 1091 confirm dialog. It dismisses the dialog, then starts an ACTION_VIEW intent
 * for the URL from ServiceUrl.getChangePwdrUrl, so whichever app handles that URI opens it.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.mjet.utility.ServiceUrl;

class ChangePasswordOnClickListener implements DialogInterface.OnClickListener {
	final MPHttpErrorHandler owner;
	ChangePasswordOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent it = new Intent(Intent.ACTION_VIEW,
				Uri.parse(ServiceUrl.getChangePwdrUrl(owner.context)));
		owner.context.startActivity(it);
	}

}

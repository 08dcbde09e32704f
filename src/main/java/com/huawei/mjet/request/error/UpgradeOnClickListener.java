/*
 * Right button of the 1003 upgrade dialog. It asks MPUpgradeManager to download the new client
 * only when NetworkUtils.getAlertOfNetWork returns true, and it does not dismiss the dialog.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

import com.huawei.mjet.upgrade.manager.MPUpgradeManager;
import com.huawei.mjet.utility.NetworkUtils;

class UpgradeOnClickListener implements DialogInterface.OnClickListener {

	final MPHttpErrorHandler	owner;

	UpgradeOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NetworkUtils.getAlertOfNetWork(owner.context)) {
			MPUpgradeManager.getInstance().downloadNewClient(
					owner.context, null, null);
		}
	}

}

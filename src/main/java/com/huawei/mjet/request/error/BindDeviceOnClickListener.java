/*
 * Handles OK in the 1006 confirm dialog and does the same as BindDeviceConfirmListener. It
 * dismisses the dialog, then calls bindDevice only when the owner's context is an MPLoginActivity.
 */
package com.huawei.mjet.request.error;

import android.content.DialogInterface;

import com.huawei.mjet.login.ui.MPLoginActivity;

class BindDeviceOnClickListener implements DialogInterface.OnClickListener {

	final MPHttpErrorHandler	owner;

	BindDeviceOnClickListener(MPHttpErrorHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.context instanceof MPLoginActivity) {
			((MPLoginActivity) owner.context).bindDevice();
		}
	}

	}

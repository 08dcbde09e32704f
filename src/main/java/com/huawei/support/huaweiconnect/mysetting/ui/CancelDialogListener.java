/*
 * Dialog button handler that does nothing on click; the AlertDialog still closes itself when one
 * of its buttons is pressed.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final SettingSystemActivity settingActivity;
	
	CancelDialogListener(SettingSystemActivity settingActivity1) {
		this.settingActivity = settingActivity1;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

/*
 * Starts a server version check from the settings screen. It first opens the screen's progress
 * dialog, then hands that dialog and the flag 1 to UpgradeManager.checkServerVersion.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

import com.huawei.mjet.widget.dialog.IProgressDialog;

class VersionCheckClickListener implements View.OnClickListener {
	final SettingSystemActivity settingActivity;

	
	VersionCheckClickListener(SettingSystemActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		IProgressDialog progressDialog = settingActivity.showProgressDialog();
		settingActivity.upgradeManager.checkServerVersion(settingActivity, progressDialog, 1);
	}

}

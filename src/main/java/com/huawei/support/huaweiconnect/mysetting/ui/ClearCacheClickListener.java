/*
 * Click handler for the clear-cache row that only asks the settings screen to show its clear-cache
 * confirmation dialog.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
	final SettingSystemActivity settingActivity;

	ClearCacheClickListener(SettingSystemActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		settingActivity.clearCacheDialog();
	}

}

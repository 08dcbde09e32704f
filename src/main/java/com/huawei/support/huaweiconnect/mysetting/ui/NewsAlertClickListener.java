/*
 * Click handler for the news alert row. It opens SettingMessageActivity through the shared
 * ActivityNavigator and writes an info log entry with the settings screen's logger.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

import com.huawei.support.huaweiconnect.main.ActivityNavigator;

class NewsAlertClickListener implements View.OnClickListener {
	final SettingSystemActivity settingActivity;

	NewsAlertClickListener(SettingSystemActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View view) {
		ActivityNavigator.getInstance().openWindow(settingActivity.context, SettingMessageActivity.class);
		settingActivity.logUtil.i("Enter NewsAlert!.");

	}

}

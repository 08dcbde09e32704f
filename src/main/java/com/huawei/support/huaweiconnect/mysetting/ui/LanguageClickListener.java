/*
 * Opens the language dialog, passing the clicked row so the selection can be carried in that
 * view's tag.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {
	final SettingSystemActivity settingActivity;

	LanguageClickListener(SettingSystemActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void onClick(View v) {
		settingActivity.changeLanguage(v);
	}

}

/*
 * Saves the language held in the view's tag under "lang". Only when it differs from the stored
 * value does it reload the locale config and restart at the main screen.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.DialogInterface;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class LanguageConfirmListener implements DialogInterface.OnClickListener {
	final SettingSystemActivity settingActivity;
	private final View view;
	LanguageConfirmListener(SettingSystemActivity settingActivity, View view) {
		this.settingActivity = settingActivity;
		this.view = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int langBefore = settingActivity.gsPref.getInt("lang", 0);
		// changeLanguage sets this tag before the dialog opens, so it holds a value even if no
		// item was tapped. For example, stored 0 with a Chinese default writes 1, which differs,
		// so a restart follows.
		int langAfter = (Integer) view.getTag();
		settingActivity.gsPref.putInt("lang", langAfter).commit();
		if (langAfter != langBefore) {
			CommonUtils.loadLocaleConfig(settingActivity);
			settingActivity.restartActivity();
			settingActivity.setConfigFlags(true);
		}

	}
}

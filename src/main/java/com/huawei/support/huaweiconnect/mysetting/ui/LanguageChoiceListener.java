/*
 * Records the language picked in the choice dialog as the clicked view's tag. Item 0 maps to 1,
 * item 1 to 2, and any other index to 0; LanguageConfirmListener later reads that tag.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.content.DialogInterface;
import android.view.View;

class LanguageChoiceListener implements DialogInterface.OnClickListener {
	final SettingSystemActivity settingActivity;
	private final View view;

	LanguageChoiceListener(SettingSystemActivity settingActivity, View view) {
		this.settingActivity = settingActivity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int lang;
		switch (which) {
		case 0:
			lang = 1;
			break;
		case 1:
			lang = 2;
			break;
		default:
			lang = 0;
			break;
		}
		view.setTag(lang);
	}
}

/*
 * Click handler for the add-friend item of the message screen's pop-up menu. It dismisses that
 * menu, then starts the contact search screen by retargeting the supplied intent, so any extras
 * already on that intent are carried along.
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.contact.ui.SearchContactActivity;

class AddFriendClickListener implements View.OnClickListener {
	/**
	 * 跳转至查找联系人界面
	 */

	final RongCloudMessageFragment fragment;

	private final Intent intent;

	AddFriendClickListener(RongCloudMessageFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		fragment.menuPopWindow.dismiss();
		intent.setClass(RongCloudMessageFragment.context, SearchContactActivity.class);
		RongCloudMessageFragment.context.startActivity(intent);
	}
}

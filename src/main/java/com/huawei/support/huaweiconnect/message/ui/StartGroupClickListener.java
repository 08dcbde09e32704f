/*
 * Menu-row handler for starting a chat. It closes the popup, then opens SelectMemsActivity through
 * the fragment's static context, passing title texts, an empty-list message and type 1.
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.content.Intent;
import android.view.View;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.contact.ui.SelectMemsActivity;

class StartGroupClickListener implements View.OnClickListener {
	/**
	 * 跳转至选人界面
	 */

	final RongCloudMessageFragment fragment;
	
	private final Intent intent;

	StartGroupClickListener(RongCloudMessageFragment fragment, Intent intent) {
		this.fragment=fragment;
		this.intent = intent;
	}

	@Override
	public void onClick(View v) {
		
		fragment.menuPopWindow.dismiss();
		// This Intent is shared with the add-friend row, so the class and extras set here remain
		// on that object after this click.
		intent.setClass(RongCloudMessageFragment.context, SelectMemsActivity.class);
		intent.putExtra("titleText", RongCloudMessageFragment.context.getResources().getString(R.string.typeclass_confirm));
		intent.putExtra("emptyMsg", RongCloudMessageFragment.context.getResources().getString(R.string.message_share_selectmem));
		intent.putExtra("titleBar", RongCloudMessageFragment.context.getResources().getString(R.string.message_initiate_chat));
		intent.putExtra("type", 1);
		RongCloudMessageFragment.context.startActivity(intent);
	}
}

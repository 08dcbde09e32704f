/*
 * Handles a tap on the system message row. It hides the system badge, calls updataSystemMessage on
 * a new MessageDB, has RongCloudManager run showMessageCount, then opens TopicMsgActivity with
 * type "system".
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.os.Bundle;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.login.util.RongCloudManager;
import com.huawei.support.huaweiconnect.message.util.MessageDB;

class SystemClickListener implements View.OnClickListener {
	/**
	 * 点击系统消息区,跳转至协助消息界面
	 */
	final RongCloudMessageFragment fragment;

	SystemClickListener(RongCloudMessageFragment fragment) {
		this.fragment=fragment;
		
	}

	@Override
	public void onClick(View v) {
		fragment.system_notice.setVisibility(View.GONE);
		// Built from the fragment's static context, so the fragment must already have run
		// onCreateView.
		MessageDB messageDB = new MessageDB(RongCloudMessageFragment.context);
		messageDB.updataSystemMessage();
		RongCloudManager rongCloudCallback = RongCloudManager.getInstance(RongCloudMessageFragment.context);
		rongCloudCallback.showMessageCount();
		Bundle bundle = new Bundle();
		// The only difference from the bundle TopicClickListener sends to the same activity is
		// this type value.
		bundle.putString("type", "system");
		CommonUtils.changeActivity(RongCloudMessageFragment.context, TopicMsgActivity.class, bundle);
	}
}

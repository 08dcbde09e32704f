/*
 * Handles a tap on the topic message row. It hides the topic badge, calls updataSystemMessage on a
 * new MessageDB and showMessageCount on RongCloudManager, then opens TopicMsgActivity with type
 * "topic".
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.os.Bundle;
import android.view.View;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.login.util.RongCloudManager;
import com.huawei.support.huaweiconnect.message.util.MessageDB;

class TopicClickListener implements View.OnClickListener {
	/**
	 * 
	 * 点击协助消息区
	 */
	final RongCloudMessageFragment fragment;
	
	
	TopicClickListener(RongCloudMessageFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v) {
		 fragment.topic_notice.setVisibility(View.GONE);//隐藏数字提示框
		// Built from the fragment's static context, so the fragment must already have run
		// onCreateView.
		MessageDB messageDB = new MessageDB(RongCloudMessageFragment.context);
		messageDB.updataSystemMessage();
		RongCloudManager rongCloudCallback = RongCloudManager.getInstance(RongCloudMessageFragment.context);
		rongCloudCallback.showMessageCount();
		Bundle bundle = new Bundle();
		// Besides the badge it hides, this value is the only thing that differs from
		// SystemClickListener.
		bundle.putString("type", "topic");
		CommonUtils.changeActivity(RongCloudMessageFragment.context,TopicMsgActivity.class, bundle);
	}
}

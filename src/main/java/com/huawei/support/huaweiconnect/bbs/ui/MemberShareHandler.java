/*
 * Handles the share request's result messages on the activity. It closes the progress dialog
 * first, then shows a success, failure or no-permission message chosen by the message code.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

/**
 * Share handler class for member. 
 */

class MemberShareHandler extends  Handler {
	final TopicShareMemActivity activity;

	MemberShareHandler(TopicShareMemActivity activity) {
		this.activity = activity;;
	}
	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch, so the progress dialog closes for every code, including unknown
		// ones.
		activity.cancelProgressDialog();
		switch (msg.what) {
		// share succeeded
		case 100200:
			CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R.string.bbs_groupspace_topic_detail_share_succsss));
			// Only success closes the screen; failure and no-permission keep the member screen
			// open.
			activity.finish();
			break;

		// share failed
		case 100201:
			CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R.string.share_post_faild));
			break;
		// no permission for the topic
		case 200300:
			CommonUtils.showMsg(activity.mContext, activity.getResources().getString(R.string.bbs_tips_topic_no_permission));
			break;
		default:
			break;
		}
	};
}

/*
 * Routes reply-loading results to the detail activity. Code 1011 hands the message's "data" string
 * to appendNextPage, and code 102 shows an error toast; other codes are ignored.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.service.ErrorCode;

/**
 * Topic Detail Reply Handler class.
 */

class TopicDetailReplyHandler  extends Handler{
	final BBSTopicDetailActivity activity;
	TopicDetailReplyHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// loading replies failed
		case 102:
			// A 102 message without a "code" key shows nothing.
			if(msg.getData().containsKey("code")) {
				ErrorCode.toastMsg(activity.mContext, msg.getData().getInt("code"));
			}
			break;

		// next page of replies loaded
		case 1011:
			activity.appendNextPage(msg.getData().getString("data"));
			break;

		default:
			break;
		}
	}
}

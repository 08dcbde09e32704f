package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

/**
 * Post reply handler2 class.
 */

class PostReplyHandler2 implements BBSTopicActionCallback {
	final BBSTopicDetailActivity activity;
	PostReplyHandler2(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.getPostReply(string);
    	return "";
	}
}

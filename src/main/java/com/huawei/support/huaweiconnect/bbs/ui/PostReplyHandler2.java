package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Post reply handler2 class.
 */

class PostReplyHandler2 implements CallHandler {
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

package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Answers the page's getpostreply call with the next page of replies.
 */

class GetPostReplyHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	GetPostReplyHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		// The argument goes to getPostReply unchanged. The value returned to the page is always
		// empty.
		activity.getPostReply(string);
    	return "";
	}
}

/*
 * Passes the page's argument to the activity's topicDel and returns an empty string to the calling
 * page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

class TopicDeleteHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	TopicDeleteHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.topicDel(string);
    	return "";
	}
}

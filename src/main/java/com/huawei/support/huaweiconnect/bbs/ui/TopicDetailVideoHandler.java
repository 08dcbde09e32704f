/*
 * Passes the page's argument to the activity's openVedio and returns an empty string rather than
 * null to the calling page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Video handler 2 class.
 */

class TopicDetailVideoHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	TopicDetailVideoHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.openVedio(string);
    	return "";
	}
}

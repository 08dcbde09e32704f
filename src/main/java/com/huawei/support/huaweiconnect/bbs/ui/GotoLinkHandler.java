/*
 * Passes the page's argument to the activity's openGotoLink and returns an empty string rather
 * than null.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

class GotoLinkHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	GotoLinkHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.openGotoLink(string);
    	return "";
	}
}

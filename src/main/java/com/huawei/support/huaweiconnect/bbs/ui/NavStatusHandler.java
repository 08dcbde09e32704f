/*
 * Passes the page's argument to the activity's setNavStatus and returns an empty string to the
 * calling page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

class NavStatusHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	NavStatusHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.setNavStatus(string);
    	return "";
	}
}

/*
 * Passes the page's argument to the activity's openRate and returns an empty string to the calling
 * page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Rate handler class
 */

class RateHandler  implements CallHandler {
	final BBSTopicDetailActivity activity;
	RateHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.openRate(string);
    	return "";
	}
}

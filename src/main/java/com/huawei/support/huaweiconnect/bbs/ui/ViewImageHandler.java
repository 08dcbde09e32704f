/*
 * Passes the page's argument to the activity's openViewImage and returns an empty string to the
 * calling page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

class ViewImageHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	ViewImageHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.openViewImage(string);
    	return "";
	}
}

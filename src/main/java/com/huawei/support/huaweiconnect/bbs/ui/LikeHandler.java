/*
 * Passes the page's argument to the activity's addLike and returns null, where most other page
 * handlers return an empty string.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Like handler class
 * 
 */

class LikeHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	LikeHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public String handle(String string) {
		activity.addLike(string);
    	return null;
	}
}

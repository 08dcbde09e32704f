/*
 * Passes the page's argument to the activity's saveImageCache and returns an empty string to the
 * calling page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Save image handler class
 * 
 */

class SaveImageHandler implements CallHandler{
	final BBSTopicDetailActivity activity;
	SaveImageHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.saveImageCache(string);
    	return "";
	}
}

/*
 * Forwards a web page call's argument to the activity's openFile and returns an empty string
 * rather than null.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * File handler class
 * 
 */
class FileHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	FileHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.openFile(string);
    	return "";
	}
}

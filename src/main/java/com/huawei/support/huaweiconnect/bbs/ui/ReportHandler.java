/*
 * Passes the page's argument to the activity's topicReport and returns an empty string to the
 * calling page.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Report topic handler class
 * 
 */

class ReportHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	ReportHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.topicReport(string);
    	return "";
	}
}

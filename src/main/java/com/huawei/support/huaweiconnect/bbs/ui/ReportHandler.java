package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

/**
 * Report topic handler class
 * 
 */

class ReportHandler implements BBSTopicActionCallback {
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

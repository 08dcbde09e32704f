package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

/**
 * File handler class
 * 
 */
class FileHandler implements BBSTopicActionCallback {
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

package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

/**
 * Save image handler class
 * 
 */

class SaveImageHandler implements BBSTopicActionCallback{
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

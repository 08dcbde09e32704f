package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

/**
 * Rate handler class
 */

class RateHandler  implements BBSTopicActionCallback {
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

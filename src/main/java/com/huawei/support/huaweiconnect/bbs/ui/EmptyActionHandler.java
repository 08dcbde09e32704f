package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

/**
 * Empty action handler class
 */

class EmptyActionHandler implements BBSTopicActionCallback {
	final BBSTopicDetailActivity activity;
	EmptyActionHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		return null;
	}
}

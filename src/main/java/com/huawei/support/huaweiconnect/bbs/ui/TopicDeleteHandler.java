package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

class TopicDeleteHandler implements BBSTopicActionCallback {
	final BBSTopicDetailActivity activity;
	TopicDeleteHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.topicDel(string);
    	return "";
	}
}

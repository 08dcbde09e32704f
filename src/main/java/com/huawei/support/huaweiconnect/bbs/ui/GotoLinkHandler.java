package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.callback.BBSTopicActionCallback;

class GotoLinkHandler implements BBSTopicActionCallback {
	final BBSTopicDetailActivity activity;
	GotoLinkHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.openGotoLink(string);
    	return "";
	}
}

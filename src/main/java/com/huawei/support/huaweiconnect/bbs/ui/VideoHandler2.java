package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Video handler 2 class.
 */

class VideoHandler2 implements CallHandler {
	final BBSTopicDetailActivity activity;
	VideoHandler2(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		activity.openVedio(string);
    	return "";
	}
}

/*
 * Answers a web page call by doing nothing and returning null, whatever argument the page passes.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.webview.NativeJSController.CallHandler;

/**
 * Empty action handler class
 */

class EmptyActionHandler implements CallHandler {
	final BBSTopicDetailActivity activity;
	EmptyActionHandler(BBSTopicDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public String handle(String string) {
		return null;
	}
}

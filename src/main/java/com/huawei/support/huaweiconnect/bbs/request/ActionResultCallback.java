/*
 * Reports the outcome of a JSON request made for a TopicPostLoader to that loader's handler. On
 * failure it shows the server message through the loader's context and posts tip message 100306.
 * On success it posts tip message 100305 with no text.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONObject;

class ActionResultCallback implements ResponseCallback<JSONObject> {
	final TopicPostLoader sender;

	ActionResultCallback(TopicPostLoader sender) {
		this.sender = sender;
	}

	@Override
	public void onFail(int code, String message) {
		CommonUtils.showMsg(this.sender.ctx, message);
		this.sender.sendHandleTipsMessage(100306, null);
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.sender.sendHandleTipsMessage(100305, null);
	}
}

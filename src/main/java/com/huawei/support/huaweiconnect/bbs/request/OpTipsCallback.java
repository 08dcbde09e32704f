/*
 * Handles a TopicPostLoader request whose success message depends on op. Failure shows the server
 * message through the loader's context. Success posts tip 100300 when op is 1 and 100301 for any
 * other value, with no text.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONObject;

class OpTipsCallback implements ResponseCallback<JSONObject> {
	final TopicPostLoader sender;
	private final int op;

	OpTipsCallback(TopicPostLoader sender, int op) {
		this.sender = sender;
		this.op = op;
	}

	@Override
	public void onFail(int code, String message) {
		CommonUtils.showMsg(this.sender.ctx, message);
	}

	@Override
	public void onSuccess(JSONObject response) {
		int i = this.op == 1 ? 100300 : 100301;
		this.sender.sendHandleTipsMessage(i, null);
	}
}

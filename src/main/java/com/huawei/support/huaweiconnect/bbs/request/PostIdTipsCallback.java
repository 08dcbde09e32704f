/*
 * Handles a TopicPostLoader request tied to a post id. Failure shows the server message through
 * the loader's context. Success posts 100302 when postId is 0 and 100303 otherwise, always with
 * the id as text. For example, postId 57 sends 100303 with "57".
 */
package com.huawei.support.huaweiconnect.bbs.request;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;

import org.json.JSONObject;

class PostIdTipsCallback implements ResponseCallback<JSONObject> {
	final TopicPostLoader sender;
	private final int postId;

	PostIdTipsCallback(TopicPostLoader sender, int postId) {
		this.sender = sender;
		this.postId = postId;
	}

	@Override
	public void onFail(int code, String message) {
		CommonUtils.showMsg(this.sender.ctx, message);
	}

	@Override
	public void onSuccess(JSONObject response) {
		int i = this.postId == 0 ? 100302 : 100303;
		this.sender.sendHandleTipsMessage(i, String.valueOf(this.postId));
	}
}

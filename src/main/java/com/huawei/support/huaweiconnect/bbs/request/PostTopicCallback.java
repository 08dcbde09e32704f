/*
 * Finishes a new-topic submission made by BbsHelper.postTopicData. On both outcomes it first
 * closes the activity's progress dialog and calls setSubmitFlags(false). On failure, codes 30605
 * and 30606 share the post/reply time-limit message, and any other code is shown by its own
 * ErrorCode text. On success it sends message 110 with an empty Bundle through the helper, then a
 * SHARE_TOPIC_POST_TIPS message carrying the localized success text.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.os.Bundle;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.ui.PostTopicActivity;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class PostTopicCallback implements ResponseCallback<JSONObject> {
	final BbsHelper service;
	private final PostTopicActivity activity;

	PostTopicCallback(BbsHelper service, PostTopicActivity activity) {
		this.service = service;
		this.activity = activity;
	}

	@Override
	public void onFail(int code, String message) {
		this.activity.cancelProgressDialog();
		this.activity.setSubmitFlags(false);
		if ((code == 30606) || (code == 30605)) {
			ErrorCode.toastMsg(this.activity,
					ErrorCode.MESSAGE_POST_REPLY_TIME_LIMIT);
		} else {
			ErrorCode.toastMsg(this.activity, code);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.activity.cancelProgressDialog();
		this.activity.setSubmitFlags(false);

		Bundle bundle = new Bundle();
		service.sendMessage(110, bundle);
		String successTips = this.activity.getString(R.string.bbs_tips_topic_post_success);
		service.sendHandleTipsMessage(BbsHelper.SHARE_TOPIC_POST_TIPS, successTips);
	}
}

/*
 * Finishes a reply made by BbsHelper.replyPostData. On both outcomes it closes the progress dialog
 * and calls failCallback(false) on the caller's FailCallback. Failure codes 30605 and 30606 show
 * the time-limit message, and other codes show their own ErrorCode text. On success it sets
 * RESULT_OK with commitStatus true and posts the localized reply-success tip through the helper.
 * The activity is finished only for quote replies.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Intent;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.FailCallback;
import com.huawei.support.huaweiconnect.common.component.activityutils.EditableActivity;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class ReplyPostCallback implements ResponseCallback<JSONObject> {
	final BbsHelper service;
	private final EditableActivity activity;
	private final FailCallback callback;
	private final int quotePostId;

	ReplyPostCallback(BbsHelper service, EditableActivity activity,
			FailCallback callback, int quotePostId) {
		this.service = service;
		this.activity = activity;
		this.callback = callback;
		this.quotePostId = quotePostId;
	}

	@Override
	public void onFail(int code, String message) {
		this.activity.cancelProgressDialog();
		// Called with false on failure as well as on success, so the caller's state is reset
		// either way.
		this.callback.failCallback(false);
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
		this.callback.failCallback(false);
		Intent intent = new Intent();
		intent.putExtra("commitStatus", true);
		this.activity.setResult(-1, intent);
		// Only a quote reply (quotePostId above 0) closes the screen. A direct reply, which sent
		// isfirst 1, leaves the activity open even though its result is already set.
		if (this.quotePostId > 0) {
			this.activity.finish();
		}
		String successTips = this.activity.getString(R.string.bbs_tips_topic_reply_success);
		service.sendHandleTipsMessage(BbsHelper.SHARE_TOPIC_POST_TIPS, successTips);
	}
}

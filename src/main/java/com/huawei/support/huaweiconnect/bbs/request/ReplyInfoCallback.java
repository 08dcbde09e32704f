/*
 * Finishes a reply-info submission made by BbsHelper.replyPostInfoData. On both outcomes it closes
 * the progress dialog and calls setSubmitFlags(false). Failure codes 30605 and 30606 map to the
 * time-limit message, and other codes to their own ErrorCode text. On success it returns RESULT_OK
 * with commitStatus true, finishes the activity, then sends the localized reply-success text as a
 * SHARE_TOPIC_POST_TIPS message through the helper.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.content.Intent;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.ui.PostReplyActivity;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class ReplyInfoCallback implements ResponseCallback<JSONObject> {
	final BbsHelper service;
	private final PostReplyActivity replyActivity;

	ReplyInfoCallback(BbsHelper service, PostReplyActivity replyActivity) {
		this.service = service;
		this.replyActivity = replyActivity;
	}

	@Override
	public void onFail(int code, String message) {
		this.replyActivity.cancelProgressDialog();
		this.replyActivity.setSubmitFlags(false);
		if ((code == 30606) || (code == 30605)) {
			ErrorCode.toastMsg(this.replyActivity,
					ErrorCode.MESSAGE_POST_REPLY_TIME_LIMIT);
		} else {
			ErrorCode.toastMsg(this.replyActivity, code);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		this.replyActivity.cancelProgressDialog();
		this.replyActivity.setSubmitFlags(false);
		Intent intent = new Intent();
		intent.putExtra("commitStatus", true);
		// -1 is Activity.RESULT_OK, which lets the calling screen tell a committed reply from a
		// cancelled one.
		this.replyActivity.setResult(-1, intent);
		this.replyActivity.finish();
		// finish() only schedules the activity to close, so reading its string resources here
		// still works.
		String successTips = this.replyActivity.getString(R.string.bbs_tips_topic_reply_success);
		service.sendHandleTipsMessage(BbsHelper.SHARE_TOPIC_POST_TIPS, successTips);
	}
}

/*
 * Finishes a comment submission in PostCommentActivity. Either way it dismisses the progress
 * dialog and clears the submit flag. On failure it shows an error toast; on success it returns
 * RESULT_OK with commitStatus=true, closes the activity and passes a success tip to BbsHelper.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import android.app.Activity;
import android.content.Intent;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.ui.PostCommentActivity;
import com.huawei.support.huaweiconnect.common.http.ResponseCallback;
import com.huawei.support.huaweiconnect.service.ErrorCode;

import org.json.JSONObject;

class PostCommentCallback implements ResponseCallback<JSONObject> {

	final BbsHelper owner;

	private final PostCommentActivity activity;

	PostCommentCallback(BbsHelper owner, PostCommentActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onFail(int code, String message) {
		// Both paths reset the dialog and submit flag first, so the activity can accept another
		// submission after a failure.
		activity.cancelProgressDialog();
		activity.setSubmitFlags(false);
		// Both codes map to the single reply-time-limit toast; every other code is toasted through
		// ErrorCode as it is.
		if (code == 30606
				|| code == 30605) {
			ErrorCode.toastMsg(activity,
					ErrorCode.MESSAGE_POST_REPLY_TIME_LIMIT);
		} else {
			ErrorCode.toastMsg(activity, code);
		}
	}

	@Override
	public void onSuccess(JSONObject t) {
		activity.cancelProgressDialog();
		activity.setSubmitFlags(false);
		Intent intent = new Intent();
		// This extra tells the activity's caller, through its result, that the comment was
		// committed.
		intent.putExtra("commitStatus", true);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		String replyString = activity
				.getString(R.string.bbs_tips_topic_comment_success);
		// The tip text comes from the activity's resources and goes to BbsHelper with code 200200.
		owner.sendHandleTipsMessage(200200, replyString);
	}

}

/*
 * Failure callback for replies that passes its flag unchanged to PostReplyActivity.setSubmitFlags.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import com.huawei.support.huaweiconnect.bbs.entity.FailCallback;

class ReplyCallbackImpl implements FailCallback {

	final PostReplyActivity activity;

	ReplyCallbackImpl(PostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void failCallback(boolean flags) {
		activity.setSubmitFlags(flags);
	}
}

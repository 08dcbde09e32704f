/*
 * Submit button of PostReplyActivity that starts uploadAttachAndSubmitPost.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

class RightClickListener implements OnClickListener {

	final PostReplyActivity activity;

	RightClickListener(PostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 若回复按钮重复点击时，避免重复提交
		if (!activity.submitFlags) {
			activity.submitFlags = true;
			activity.uploadAttachAndSubmitPost();
		}
	}
}

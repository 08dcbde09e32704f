/*
 * Shows or hides the emoji box of PostReplyActivity on each click.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

class PostFaceClickListener implements OnClickListener {

	final PostReplyActivity activity;

	/** 表情框状态 */
	private boolean flags;

	PostFaceClickListener(PostReplyActivity activity) {
		this.activity = activity;
		flags = false;
	}

	@Override
	public void onClick(View v) {
		// The state lives in this listener and starts false, so the first click shows the box and
		// the second hides it.
		flags = !flags;
		if (flags) {
			activity.faceSelectBox.setVisibility(View.VISIBLE);
		} else {
			activity.faceSelectBox.setVisibility(View.GONE);
		}
	}
}

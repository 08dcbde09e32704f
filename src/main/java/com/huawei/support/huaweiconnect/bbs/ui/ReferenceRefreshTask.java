/*
 * TimerTask for PostReplyActivity that toggles the soft keyboard through InputMethodManager. It
 * does the same as PostCommentKeyboardTask does for the comment screen.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ReferenceRefreshTask extends TimerTask {

	final PostReplyActivity activity;

	ReferenceRefreshTask(PostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(activity.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}

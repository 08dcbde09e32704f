/*
 * When the upload dialog of PostReplyActivity is dismissed, any upload task is cancelled and
 * submitFlags is cleared, so the reply can be sent again.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class UploadDismissListener implements OnDismissListener {

	final PostReplyActivity activity;

	UploadDismissListener(PostReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.uploadTask != null) {
			activity.uploadTask.cancelTask();
		}
		activity.submitFlags = false;
	}
}

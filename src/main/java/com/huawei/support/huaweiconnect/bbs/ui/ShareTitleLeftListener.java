/*
 * Finishes the share-members activity when its left title view is clicked, sending nothing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Left title class on click listener.
 */

class ShareTitleLeftListener implements OnClickListener {
	final TopicShareMemActivity activity;
	ShareTitleLeftListener(TopicShareMemActivity activity) {
		this.activity = activity;
		
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

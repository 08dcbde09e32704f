/*
 * Sends empty message 20 to the activity's filterHandler each time the view is clicked.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * View onclick listener class.
 */

class ViewClickListener implements OnClickListener {
	final TopicShareMemActivity activity;
	ViewClickListener(TopicShareMemActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.filterHandler.sendEmptyMessage(20);
	}
}

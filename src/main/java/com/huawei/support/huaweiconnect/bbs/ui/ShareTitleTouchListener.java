/*
 * Sends empty message 20 to the activity's filterHandler on every touch of the title, and returns
 * false so the touch is not consumed.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Title touch listener class.
 */

class ShareTitleTouchListener implements OnTouchListener {
	final TopicShareMemActivity activity;
	ShareTitleTouchListener(TopicShareMemActivity activity) {
		this.activity = activity;
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.filterHandler.sendEmptyMessage(20);
		return false;
	}
}

/*
 * Clears the highlight of the last long-pressed row when a new touch starts. It returns false so
 * the list still scrolls and handles clicks normally.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
	final ShowTopicListActivity topicActivity;
	
	ListTouchListener(ShowTopicListActivity showTopicListActivity1) {
		this.topicActivity = showTopicListActivity1;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (topicActivity.selected != null) {
				topicActivity.selected.setSelected(false);
			}
		}
		return false;
	}
}

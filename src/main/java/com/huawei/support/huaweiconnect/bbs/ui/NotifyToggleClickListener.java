/*
 * Flips the Boolean stored in the notify icon's tag on each click and swaps the icon's image to
 * match. The delete-post listener reads this same tag as its notify flag.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.huawei.support.huaweiconnect.R;

/**
 * Notify toggle click listener class.
 */

class NotifyToggleClickListener implements OnClickListener {
	private final ImageView notifyIcon;
	final BBSTopicDetailActivity activity;
	NotifyToggleClickListener(BBSTopicDetailActivity activity, ImageView notifyIcon) {
		this.activity = activity;
		this.notifyIcon = notifyIcon;
	}
	@Override
	public void onClick(View v) {
		boolean notify = (Boolean)notifyIcon.getTag();
		notifyIcon.setTag(!notify);
		// The image follows the new state: an old value of true means notify is now off.
		int src =  notify ? R.drawable.notify_off : R.drawable.notify_on;
		notifyIcon.setImageResource(src);
	}
}

/*
 * Toggles the fragment's menu popup from the title bar's right button: a showing popup is
 * dismissed, otherwise it is shown.
 */
package com.huawei.support.huaweiconnect.message.ui;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {

	final RongCloudMessageFragment fragment;

	MenuButtonClickListener(RongCloudMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.menuPopWindow != null) {
			if (fragment.menuPopWindow.isShowing()) {
				fragment.menuPopWindow.dismiss();
			} else {
				Rect frame = new Rect();
				v.getWindowVisibleDisplayFrame(frame);
				// Shown at the top right, 15 px in from the right edge, with y set to the visible
				// frame's top plus the button height; a 25 px frame top and a 48 px button give y
				// = 73.
				fragment.menuPopWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 15, frame.top + v.getHeight());
			}
		}
	}
}

/*
 * Dismisses the given popup window whenever the view it is attached to is clicked.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class DismissClickListener implements OnClickListener {
	private final PopupWindow popWindow;

	DismissClickListener(PopupWindow pw) {
		popWindow = pw;
	}

	@Override
	public void onClick(View v) {
		popWindow.dismiss();
	}
}

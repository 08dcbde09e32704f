/*
 * Dismisses the alert dialog it was built with when the view is clicked. Nothing is sent, unlike
 * the confirm listener, which calls the transmitter before dismissing.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Cancel dailog box on click listener.
 */

class CancelDialogListener implements OnClickListener {
	private final AlertDialog dialog;
	final TransmitCategoryActivity activity;
	CancelDialogListener(TransmitCategoryActivity activity,AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		dialog.dismiss();
	}
}

/*
 * Confirms deleting a post. On click it reads the reason typed into the input box; if the reason
 * is not blank, it asks the activity's topic controller to delete the post with that reason and a
 * notify flag, then dismisses the dialog.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.support.huaweiconnect.common.component.dialogutils.MyConfirmAlertDialog;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

/**
 * Delete post on click listener.
 */

class DeletePostConfirmClickListener implements OnClickListener {
	private final ImageView notifyIcon;
	private final EditText inputBox;
	private final MyConfirmAlertDialog alertDlg;
	private final int topicId;
	private final int postId;
	final BBSTopicDetailActivity activity;
	
	DeletePostConfirmClickListener(BBSTopicDetailActivity activity, EditText inputBox, int topicId, int postId, ImageView notifyIcon, 
			MyConfirmAlertDialog alertDlg) {
		this.activity = activity;
		this.inputBox = inputBox;
		this.topicId = topicId;
		this.postId = postId;
		this.notifyIcon = notifyIcon;
		this.alertDlg = alertDlg;
	}
	@Override
	public void onClick(View v) {
		String reason = inputBox.getText().toString();
		if(!StringUtils2.isBlank(reason)) {
			// The notify icon's tag must hold a Boolean, which NotifyToggleClickListener flips;
			// true is sent as 1 and false as 0. A blank reason leaves the dialog open and sends
			// nothing.
			activity.topicController.delPost(topicId, postId, reason, (Boolean)notifyIcon.getTag()?1:0);
			//close alert.
			alertDlg.dismiss();
		}
	}
}

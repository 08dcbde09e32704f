/*
 * On click, sends the activity's topic to the chosen group space and category through a
 * TopicTransmitter bound to the activity's handler, then closes the dialog.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.support.huaweiconnect.bbs.request.TopicTransmitter;

class ConfirmDialogListener implements OnClickListener {
	private final AlertDialog dialog;
	final TransmitCategoryActivity activity;
	ConfirmDialogListener(TransmitCategoryActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Category id stays "0" when no category was picked, so the transmit still runs, with
		// category 0.
		String categoryId = "0";
		if(null != activity.groupSpaceCategoryDto){
			categoryId = activity.groupSpaceCategoryDto.getId();
		}
		TopicTransmitter topicTransmitter = new TopicTransmitter(activity.context,activity.handler);
			
		// Both ids are strings parsed with Integer.valueOf, which throws NumberFormatException on
		// non-numeric text.
		topicTransmitter.transmitTopic(activity.topicEntity.getTopicId(), Integer.valueOf(activity.groupSpace.getGroupSpaceId()), Integer.valueOf(categoryId));
	
		dialog.dismiss();
	}
}

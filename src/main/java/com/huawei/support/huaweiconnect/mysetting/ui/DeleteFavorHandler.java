/*
 * Handles messages about deleting an entry from the topic list screen. It shows or cancels that
 * screen's progress dialog, and on success drops the row the user long-pressed from the adapter
 * and toasts a success text. On failure it toasts an error message chosen by id.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.service.ErrorCode;

class DeleteFavorHandler extends Handler {
	final ShowTopicListActivity topicActivity;
	
	DeleteFavorHandler(ShowTopicListActivity showTopicListActivity1) {
		this.topicActivity = showTopicListActivity1;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			topicActivity.showProgressDialog();
			break;
		case 103:
			topicActivity.cancelProgressDialog();
			// deleteFavorPosition was set by the long-press handler and is already one below the
			// list position, so it indexes the adapter directly.
			topicActivity.adapter.remove(topicActivity.deleteFavorPosition);
			CommonUtils.showMsg(topicActivity.context, topicActivity.context.getString(R.string.groupspace_common_delete_success));
			break;
		case 102:
			topicActivity.cancelProgressDialog();
			// Falls back to the message id of ERROR_3223 when the message bundle carries no "data"
			// int.
			int flag = ErrorCode.ERROR_3223.getErrorMsgId();
			if (msg.getData().containsKey("data")) {
				flag = msg.getData().getInt("data");
			}
			ErrorCode.toastMsg(topicActivity.context, flag);
			break;
		default:
			break;
		}
	}
}

/*
 * Shows result text from the reply call in PostCommentActivity.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class PostCommentMessageHandler extends Handler {
	
	final PostCommentActivity activity;
	
	PostCommentMessageHandler(PostCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		switch (what) {
		// 回复回调
		case 200200:
			String str = (String) msg.obj;
			CommonUtils.showMsg(activity, str);
			break;
		}
	}
}

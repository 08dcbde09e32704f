/*
 * Shows reply result messages in PostReplyActivity. 200200 brings a String in msg.obj for
 * CommonUtils.showMsg, and any other code is ignored.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

class TipsHandler extends Handler {

	final PostReplyActivity activity;

	TipsHandler(PostReplyActivity activity) {
		this.activity = activity;
	}

	// 上传回答结果回调
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// 返回回复贴子
		case 200200:
			String str = (String) msg.obj;
			CommonUtils.showMsg(activity, str);
			break;
		default:
			break;
		}
	}

}

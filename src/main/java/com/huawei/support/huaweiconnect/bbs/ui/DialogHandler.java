/*
 * Drives the progress dialog for join and leave requests, since the fragment hands this handler to
 * GroupJoinRequest. Message 100 builds and shows a new dialog. Messages 102 and 103 cancel it and
 * reload the index data.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.request.async.MPRequestProgressDialog;

class DialogHandler  extends Handler {
	
	final GroupSpaceIndexFragment fragment;

	DialogHandler(GroupSpaceIndexFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			MPRequestProgressDialog requestProgressDialog = new MPRequestProgressDialog(fragment.context);
			fragment.progressDialog = requestProgressDialog.initProgressDialog(12);
			fragment.progressDialog.show();
			return;
		case 102:
		case 103:
			fragment.progressDialog.cancel();
			//刷新网络数据
			fragment.initData();
			return;
		default:
			break;
		}

	}

}

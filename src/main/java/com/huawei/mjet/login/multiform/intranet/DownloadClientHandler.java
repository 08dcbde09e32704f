/*
 * Handler that completes the login with the stored login result on a message whose what equals 1,
 * and ignores every other message.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.os.Handler;
import android.os.Message;

class DownloadClientHandler extends Handler {
	final DownloadClientClickListener listener;

	DownloadClientHandler(DownloadClientClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			this.listener.login.loginSuccess(this.listener.login.loginResult);
	}
}

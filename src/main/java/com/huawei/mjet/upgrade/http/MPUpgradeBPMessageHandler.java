/*
 * Applies download events to the owner on the thread whose Looper it was created with. Every
 * message except progress and timeout first closes the progress dialog. Success installs the
 * package at savePath, failure shows the error, progress moves the dialog, and a timeout retries.
 */
package com.huawei.mjet.upgrade.http;

import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.utility.CR;
import com.huawei.mjet.utility.LogTools;

class MPUpgradeBPMessageHandler extends Handler {

    final MPUpgradeBPDownload owner;
    MPUpgradeBPMessageHandler(MPUpgradeBPDownload mpUpgradeBPDownload) {
        super();
        this.owner = mpUpgradeBPDownload;
    }

    @Override
	public void handleMessage(Message msg) {
		// 进度(10005)和超时(10003)以外的消息都先关闭进度条
		if(msg.what != 10005&&msg.what!=10003){
			owner.dissmissProgressDialog();
		}
		switch (msg.what) {
		case 10002: // 下载失败
			String errorMsg = owner.mainContext.getString(CR.getStringsId(owner.mainContext,"mjet_update_failure_alert_dialog"));
			owner.showErrorTips(errorMsg);
			break;
		case 10001: // 下载成功
			owner.installApk(owner.savePath);
			break;
		case 10003: // 超时
			// Allows up to three consecutive retries through startDownload; on the fourth timeout
			// the error is shown.
			if(owner.timeout_count<3){
				LogTools.d(owner.TAG,"超时，重连中...");
				owner.startDownload(owner.downloadUrl);
				owner.timeout_count++;
			}else{
				owner.dissmissProgressDialog();
				errorMsg = owner.mainContext.getString(CR.getStringsId(owner.mainContext,"mjet_update_failure_alert_dialog"));
				owner.showErrorTips(errorMsg);
			}
			break;
		case 10005: // 下载进度
			// Any progress resets the count, so only timeouts with no progress between them count
			// toward the limit.
			owner.timeout_count = 0;
			if(msg.obj!=null){
				owner.setDialogProgress(msg.arg1);
			}
			break;
		}
	}
}

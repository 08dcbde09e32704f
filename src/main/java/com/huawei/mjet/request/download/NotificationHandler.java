/*
 * Applies posted download events to the notice manager's notifications. A what of 0 updates the
 * progress shown and removes the entry at 100; a what of 1 shows the stored failure and removes
 * the entry. Unknown keys and other codes are ignored.
 */
package com.huawei.mjet.request.download;

import android.os.Handler;
import android.os.Message;

import com.huawei.mjet.request.INotification;

class NotificationHandler extends Handler {
	final MPDownloadWithNoticeManager noticeManager;
	
	NotificationHandler(MPDownloadWithNoticeManager noticeManager) {
		this.noticeManager = noticeManager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String key = (String) msg.obj;
		switch (msg.what) {
		case 0:
			if(noticeManager.notificationMap.containsKey(key)){
				INotification notification = noticeManager.notificationMap.get(key);
				notification.updateNotification(msg.arg1);
				if (msg.arg1 == 100) {
					noticeManager.notificationMap.remove(key);
				}
			}

			break;
		case 1:
			if(noticeManager.notificationMap.containsKey(key)){
				INotification notification = noticeManager.notificationMap.get(key);

				// The failure text and code come from the manager's shared fields, not from the
				// message.
				notification.updateNotificationResult(noticeManager.errorMsg, true, noticeManager.errorCode, key);
				noticeManager.notificationMap.remove(key);
			}
			break;
		default:
			break;
		}
	}
}

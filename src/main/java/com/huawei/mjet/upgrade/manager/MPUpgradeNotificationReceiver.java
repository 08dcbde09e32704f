/*
 * Receives broadcasts from download notifications and reads their "notificationData" bundle. It
 * then acts on the intent's action: cancel the download and remove its notification, install the
 * downloaded package, or open the update page. Intents without that bundle, without an action, or
 * with any other action are ignored.
 */
package com.huawei.mjet.upgrade.manager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.mjet.request.download.MPDownloadWithNoticeManager;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.PackageUtils;

public class MPUpgradeNotificationReceiver extends BroadcastReceiver {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final  String LOG_TAG = getClass().getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogTools.p(LOG_TAG, "[Method:onReceive] intent:"+intent);
		if(intent == null){
			LogTools.p(LOG_TAG, "[Method:onReceive] intent is null...");
			return;
		}
		String action = intent.getAction();
		Bundle bundle = intent.getBundleExtra("notificationData");
		if(bundle == null){
			return;
		}
		// The url may be null when the bundle has no "url" entry; it is used only by the cancel
		// branch.
		String url = bundle.getString("url");
		LogTools.p(LOG_TAG, "[Method:onReceive] url:"+url+",action:"+action);
		if(action != null){
			if("com.huawei.mjet.NOTIFY_DOWNLOAD_CANCE_CLICK".equals(action)){
				cancelDownloadByNotification(context, url, bundle);
			}else if("com.huawei.mjet.NOTI_FILEDOWNLOAD_CLICK".equals(action)){
					//安装App安装包
				installApkByNotification(context,bundle);
			}else if("com.huawei.mjet.NOTI_FILEDOWNLOAD_AGAIN_CLICK".equals(action)){
				Intent downintent = new Intent(Intent.ACTION_VIEW,Uri.parse(Commons.getAppUpdateUrl(context)));
				// The new-task flag is needed because a receiver's context is not an Activity.
				downintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(downintent);
			}
		}
	}
	
	/**
	 * Installs only when "savePath" is non-empty and ends in ".apk"; for example, "file.zip" only
	 * logs an error.
	 */
	protected void installApkByNotification(Context context, Bundle data){
		LogTools.d(LOG_TAG, "[Method:installApkByNotification] ");
		if(TextUtils.isEmpty(data.getString("savePath")) || !data.getString("savePath").endsWith(".apk")){
			LogTools.e(LOG_TAG, "[Method:onReceive]  bundle is null or not have the String of data");
		}else{
			String saveFile = data.getString("savePath");
			// The application context is used here, not the receiver's short-lived context.
			PackageUtils.installPackage(context.getApplicationContext(), saveFile);
		}
	}
	
	/**
	 * Cancels the download by url first; the notification is removed only when the bundle also
	 * carries "notificationId".
	 */
	protected void cancelDownloadByNotification(Context context, String url, Bundle data){
		MPDownloadWithNoticeManager.getInstance().cancelDownload(url);
		//删除通知
		if(data != null && data.containsKey("notificationId")){
			int notificationId = data.getInt("notificationId");
			LogTools.p(LOG_TAG, "[Method:onReceive] notificationId:"+notificationId);
			NotificationManager nm = (NotificationManager) context
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationId);
		}
	}


}

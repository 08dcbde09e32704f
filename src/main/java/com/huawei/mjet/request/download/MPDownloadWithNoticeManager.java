/*
 * Adds download notifications to the download manager. Each download started with showNotification
 * may get an INotification, kept in notificationMap under the manager's cache key. The public
 * startDownload and startBPDownload overloads fill in defaults and all pass through
 * startDownloadByType. That method shows the notification once per key, then hands off to the
 * parent's plain or breakpoint download. Progress, success and failure callbacks post messages to
 * a NotificationHandler, which updates entries and removes them on completion or failure; pause
 * and cancel remove entries directly.
 */
package com.huawei.mjet.request.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.mjet.request.INotification;
import com.huawei.mjet.request.MPNotification;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class MPDownloadWithNoticeManager extends MPDownloadManager {

	/**
	 * Notification supplied by the caller; while it is null, getNotification builds a new
	 * MPNotification from the current context for each new download.
	 */
	private INotification notification;
	/**
	 * Maps a download cache key to its notification. Entries are added when a download starts with
	 * showNotification and removed by cancelNotification, or by NotificationHandler on completion
	 * or failure.
	 */
	HashMap<String,INotification> notificationMap = new HashMap<String,INotification>() ;
	/**
	 * Type and message of the most recent failure, one pair shared by all downloads;
	 * NotificationHandler reads them when it shows a failure result.
	 */
	int errorCode = 0;
	String errorMsg = "";
	protected MPDownloadWithNoticeManager() {
		
	}
	
	/**
	 * Holder idiom: the instance is created when the holder class is first used, so every accessor
	 * returns the same object.
	 */
	private static class SingletonHolder {
		private static MPDownloadWithNoticeManager INSTANCE = new MPDownloadWithNoticeManager();
	}
	
	/**
	 *	单例 
	 */
	public static MPDownloadManager getInstance(){
		// Returns the notice-enabled instance, typed as the parent manager.
		return getNoticeInstance();
	}
	
	/**
	 * 单例 
	 */
	public static MPDownloadManager getInstance(Context context){
		return getNoticeInstance(context);
	}

	/**
	 * 单例，返回带通知的下载管理器类型
	 */
	public static MPDownloadWithNoticeManager getNoticeInstance(){
		return MPDownloadWithNoticeManager.SingletonHolder.INSTANCE;
	}

	/**
	 * 单例，设置上下文后返回带通知的下载管理器类型
	 */
	public static MPDownloadWithNoticeManager getNoticeInstance(Context context){
		// The context is set on the single shared instance, not on a new one.
		SingletonHolder.INSTANCE.setContext(context);
		return MPDownloadWithNoticeManager.SingletonHolder.INSTANCE;
	}

	
	public void setNotification(INotification notification) {
		this.notification = notification;
	}
	
	private INotification getNotification() {
		// Once a notification is set, that same object serves every later download, and its id is
		// reset on each start.
		return (notification == null) ? new MPNotification(getContext()): notification;
		
	}
	
	private String getSaveFileName(String localPath) {
		// For example "/sdcard/dl/app.apk" gives "app.apk"; null or empty input gives "".
		if(!TextUtils.isEmpty(localPath)) {
			File file = new File(localPath);
			return file.getName();
		} else {
			return "";
		}
	}
	private void sendMessageToNotification(int what, String key,int percent) {
		
	    // Message.obtain binds the message to notificationHandler, so sendToTarget delivers it on
	    // that handler's thread. A what of 0 carries progress (100 means done), a what of 1 means
	    // failure, obj holds the key and arg1 the percent.
	    Message msg = Message.obtain(notificationHandler);
	    msg.what = what;
		msg.obj = key;
		msg.arg1 = percent;
	    msg.sendToTarget();

	}
	
	
	/**
	 * Handler() with no Looper argument binds to the Looper of the thread that builds this
	 * instance, so handleMessage changes notificationMap on that thread.
	 */
	private Handler notificationHandler = new NotificationHandler(this);
	
	private void startDownloadByType(String url,String md5, String srcFileMd5,long fileSize,String localPath,boolean showNotification,
			String title, String message, String type, int downloadType, int level,IDownloadListener listener) {
		String file_name = null;

		// This is the same key that pause and cancel use to look up downloadingMap and
		// notificationMap.
		String key = getDownloaderCacheKey(url,md5);
		// A key that already has a notification keeps it, so starting the same url and md5 again
		// does not show a second one.
		if(showNotification && !notificationMap.containsKey(key)){
		    Bundle data = new Bundle();
		    data.putString("savePath", localPath); 
		    data.putString("url", url);
		    data.putString("type", type);
			// An empty title falls back to the file name from localPath, for example "b.apk" for
			// "/x/b.apk".
			if(TextUtils.isEmpty(title)){
				file_name = getSaveFileName(localPath); 
		    } else {
		    	file_name = title;
		    }
			
			INotification notification =  getNotification();
			// The id comes from the url's hash, so two downloads of one url with different md5
			// values share an id.
			notification.setNotificationId(url.hashCode());
			notification.showNotification(data, file_name, message);
			
			notificationMap.put(key, notification);
		}	
		
		// A value of 1 runs the plain download, which takes no file size; 0 runs the breakpoint
		// download. Public overloads pass only 1 or 0, and any other value starts nothing after
		// the notification has been shown.
		if(downloadType == 1) {
			super.startDownload(url,md5, srcFileMd5, localPath, type, level, listener);
		} else if(downloadType == 0) {
			super.startBPDownload(url,md5, srcFileMd5, fileSize, localPath, type, level, listener,false);
		}
		
	}
	
	/**
	 * These overloads fill in defaults before routing to startDownloadByType: level 5, type null
	 * and file size 0 when those are not given, with download type 0 for breakpoint and 1 for
	 * plain.
	 */
	public void startBPDownload(String url, String md5,String srcFileMd5,long fileSize,String localPath,String type,boolean showNotification,
			String title, String message, int level,IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,fileSize, localPath, showNotification, title, message,type, 0,level, listener);
	}

	
	public void startBPDownload(String url, String md5,String srcFileMd5,long fileSize,String localPath,String type, boolean showNotification,
			String title, String message, IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,fileSize, localPath, showNotification, title, message,type, 0,5, listener);
	}


	public void startBPDownload(String url, String md5,String srcFileMd5,long fileSize,String localPath, boolean showNotification,
			String title, String message, int level,IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,fileSize, localPath, showNotification, title, message,null, 0,level, listener);
	}
	
	public void startBPDownload(String url, String md5,String srcFileMd5,long fileSize,String localPath, boolean showNotification,
			String title, String message, IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,fileSize,localPath, showNotification, title, message,null, 0,5, listener);
	}
		
	public void startBPDownload(String url,String md5, String srcFileMd5,String localPath,String type, boolean showNotification,
			String title, String message, IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,0L, localPath, showNotification, title, message, type, 0, 5,listener);
	}
	
	public void startBPDownload(String url, String md5,String srcFileMd5,String localPath, boolean showNotification,
			String title, String message, IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,0L, localPath, showNotification, title, message, null, 0,5, listener);
	}
	
	public void startBPDownload(String url, String md5 ,String srcFileMd5,String localPath, boolean showNotification,
			String title, String message,int level, IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,0L, localPath, showNotification, title, message, null, 0,level, listener);
	}
	
	public void startDownload(String url,String md5, String srcFileMd5,String localPath,String type,boolean showNotification,
			String title, String message, int level,IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,0L, localPath, showNotification, title, message, type, 1, level,listener);
	}
	
	public void startDownload(String url, String md5,String srcFileMd5,String localPath,String type, boolean showNotification,
			String title, String message, IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,0L, localPath, showNotification, title, message, type, 1,5, listener);
	}

	
	public void startDownload(String url, String md5,String srcFileMd5,String localPath, boolean showNotification,
			String title, String message, int level,IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,0L, localPath, showNotification, title, message, null, 1,level, listener);
	}
	
	public void startDownload(String url, String md5,String srcFileMd5,String localPath, boolean showNotification,
			String title, String message, IDownloadListener listener) {
		startDownloadByType(url,md5,srcFileMd5,0L, localPath, showNotification, title, message,null, 1,5, listener);
	}
	
	@Override
	public void downloadCanceled(String key) {
		super.downloadCanceled(key);
	}

	
	@Override
	public void downloadSuccess(String key) {
		super.downloadSuccess(key);
		// Success posts 100 percent, which the handler treats as the end and removes the entry
		// for.
		sendMessageToNotification(0, key, 100);
	}

	@Override
	public void downloadFailure(String key, int errorType, String errorMessage) {
		super.downloadFailure(key, errorType, errorMessage);
		// The -1 percent is ignored by the failure branch; the handler reads errorCode and
		// errorMsg only when it processes the message.
		sendMessageToNotification(1, key, -1);
		this.errorCode = errorType;
		this.errorMsg = errorMessage;
	}

	@Override
	public void downloadProgress(String key, int percent, long fileSize) {
		super.downloadProgress(key, percent, fileSize);
		// A progress of 100 is not forwarded, so only downloadSuccess sends the final 100.
		if(percent < 100){
			sendMessageToNotification(0, key, percent);
		}
	}

	@Override
	public void pauseBPDownload(String url, String md5) {
		String key = getDownloaderCacheKey(url,md5);
		// Only downloads present in downloadingMap have their notification cancelled, and this
		// check runs before the parent pauses.
		if(downloadingMap.containsKey(key)){
			cancelNotification(key);
		}
		super.pauseBPDownload(url,md5);
	}
	
	@Override
	public void pauseAllDownload() {
		// Notifications for every currently downloading key are cancelled before the parent pauses
		// all downloads.
		Set<String> keys = downloadingMap.keySet();
		for(String key :keys) {
			if(downloadingMap.containsKey(key)){
				cancelNotification(key);
			}
			
		}
		super.pauseAllDownload();
	}
	

	
	@Override
	public void cancelDownload(String url, String md5) {
		String key = getDownloaderCacheKey(url,md5);
		if(downloadingMap.containsKey(key)){
			cancelNotification(key);
		}
		super.cancelDownload(url, md5);
	}
	
	
	/**
	 * A key that is absent is a no-op; otherwise the notification is dismissed and its entry
	 * removed, so a later start can show a new one.
	 */
	public void cancelNotification(String key) {
		if(notificationMap.containsKey(key)){
			notificationMap.get(key).cancelNotification();
			notificationMap.remove(key);
		}
		
	}
	
	@Deprecated
	public  void resumeBPDownload(String url,String md5, boolean showNotification,
            String title, String message ,IDownloadListener listener) {
		// Passes empty srcFileMd5 and localPath, with level 5, to the breakpoint overload.
		startBPDownload(url,md5,"", "", showNotification, title, message,listener);
	}
}

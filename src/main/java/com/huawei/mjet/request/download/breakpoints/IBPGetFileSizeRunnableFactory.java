/*
 * Lets callers replace the default GetFileSizeRunnable that Downloader uses to fetch a file's size
 * and MD5; the listener passed in is the one that continues the download.
 */
package com.huawei.mjet.request.download.breakpoints;

import android.content.Context;

import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 获取文件大小线程生产工厂
 *
 */
public interface IBPGetFileSizeRunnableFactory {
	AbsDownloadRunnable createGetFileSizeRunnable(Context mContext,LoadInfo loadInfo, FileSizeReceiver.FileSizeGetListener fileSizeGetListener,
			IHttpErrorHandler httpErrorHandler);

}

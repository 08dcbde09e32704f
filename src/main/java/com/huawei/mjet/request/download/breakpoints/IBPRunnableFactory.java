/*
 * Lets callers replace the default BPDownloadRunnable built for each block; Downloader binds
 * itself to the returned runnable, sets its priority and submits it to the shared thread pool.
 */
package com.huawei.mjet.request.download.breakpoints;

import android.content.Context;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;

public interface IBPRunnableFactory {
	/**
	 * 生产DownloadRunnable的工厂接口
	 */
	AbsDownloadRunnable createBPDownloadRunnable(Context mContext,
												DownloadInfo downloadInfo, LoadInfo loadInfo, 
												IDownloadListener managerLisner,IHttpErrorHandler httpErrorHandler);

}

/*
 * Handles tasks that a thread pool executor refuses by logging an error under the download
 * manager's log tag. The rejected task is not run or queued again here.
 */
package com.huawei.mjet.request.download;

import com.huawei.mjet.utility.LogTools;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class DownloadRejectedHandler implements RejectedExecutionHandler {
	final MPDownloadManager downloadManager;

	DownloadRejectedHandler(MPDownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
		LogTools.e(downloadManager.LOG_TAG, "[Method:rejectedExecution]");
	}

}

/*
 * Bridges the asynchronous size request back into Downloader: it holds the request and its saved
 * record, forwards a failure unchanged to failedDownload, and on a positive size stores size and
 * MD5 on the request before running startDownloadWithCheck.
 */
package com.huawei.mjet.request.download.breakpoints;

import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.model.LoadInfo;

class FileSizeCheckListener implements FileSizeReceiver.FileSizeGetListener {

	final Downloader downloader;

	private final LoadInfo loadInfo;
	private final LoadInfo dbLoadInfo;

	@Override
	public void failedGetFileSize(int error, String errorMsg) {
		downloader.failedDownload(loadInfo, error, errorMsg);
	}

	@Override
	public void succeedGetFileSize(long fileSize, String checkStreamMD5) {
		// A size of zero or less stops here, with no notification sent.
		if (fileSize > 0) {
			loadInfo.setFileSize(fileSize);
			loadInfo.setCheckStreamMD5(checkStreamMD5);
			downloader.startDownloadWithCheck(loadInfo, dbLoadInfo);
		}
	}

	FileSizeCheckListener(Downloader downloader, LoadInfo loadInfo, LoadInfo dbLoadInfo) {
		this.downloader = downloader;
		this.dbLoadInfo = dbLoadInfo;
		this.loadInfo = loadInfo;
	}
}

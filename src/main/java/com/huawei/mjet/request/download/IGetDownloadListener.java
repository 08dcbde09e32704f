/*
 * Lets a cached downloader hand back its caller's listener, which MPDownloadManager fetches to
 * forward callbacks.
 */
package com.huawei.mjet.request.download;

public interface IGetDownloadListener {
	public IDownloadListener getDowloadListener();
}

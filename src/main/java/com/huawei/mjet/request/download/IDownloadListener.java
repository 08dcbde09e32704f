package com.huawei.mjet.request.download;

/**
 * @brief 下载监听接口
 */
public interface  IDownloadListener {
	
	/**
	 * @brief 下载成功
	 * 
	 * @param url
	 *            下载的地址
	 */
	void downloadSuccess(String url);

	/**
	 * @brief 下载失败
	 * 
	 * @param url
	 *            下载的地址
	 * @param errorCode
	 *            错误码
	 * @param errorMsg
	 *            错误信息
	 */
	void downloadFailure(String url, int errorCode, String errorMsg);

	/**
	 * @brief 下载进度回调
	 * 
	 * @param url
	 *            下载地址（可以在MPDownloadManager里管理多个任务的Listener）
	 * @param progress
	 *            百分比进度
	 * @param totalPercent
	 *            百分比
	 */
	void downloadProgress(String url, int progress, long totalPercent);

	/**
	 * @brief 下载取消回调
	 * 
	 * @param url
	 *            下载地址（可以在MPDownloadManager里管理多个任务的Listener）
	 */
	void downloadCanceled(String url);

}

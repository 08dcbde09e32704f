package com.huawei.mjet.request.download;

import android.content.Context;

import com.huawei.mjet.request.download.breakpoints.IBPGetFileSizeRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.IBPRunnableFactory;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.IRunnableFactory;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.threadpool.MPPriorityThreadPool;

import java.util.List;

/**
 * @brief 下载功能的接口
 * 
 */
public interface IDownloadManager {

	/**
	 * @brief 取消下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 */
	void cancelDownload(String url, String params);

	/**
	 * @brief 取消下载
	 * 
	 * @param url
	 *            下载的地址
	 */
	void cancelDownload(String url);

	/**
	 * @brief 删除下载任务
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 */
	boolean deleteDownload(String url, String params);

	/**
	 * @brief 删除下载任务
	 * 
	 * @param url
	 *            下载的地址
	 */
	boolean deleteDownload(String url);

	/**
	 * 
	 * @brief 退出下载
	 */
	void exitDownload();

	/**
	 * @brief 获取下载信息
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @return LoadInfo 下载信息
	 */
	LoadInfo getDownloadInfo(String url, String params);

	/**
	 * @brief 获取下载列表信息
	 * 
	 * @param type
	 *            下载类型
	 * @return List<LoadInfo> 下载列表信息
	 */
	List<LoadInfo> getDownloadListByType(String type);

	/**
	 * @brief 暂停全部的下载
	 */
	void pauseAllDownload();

	/**
	 * @brief 暂停断点下载
	 * 
	 * @param url
	 *            下载的地址
	 */
	void pauseBPDownload(String url);

	/**
	 * @brief 暂停断点下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 */
	void pauseBPDownload(String url, String params);

	/**
	 * @brief 断点下载读取文件大小runable的factory
	 * 
	 * @param fileSizeRunnableFacotry
	 *            the fileSizeRunnableFacotry to set
	 */
	void setBPGetFileSizeRunnableFactory(IBPGetFileSizeRunnableFactory fileSizeRunnableFacotry);

	/**
	 * @brief 断点创建任务的factory
	 * 
	 * @param runnableFactory
	 *            the runnableFactory to set
	 */
	void setBPRunnableFactory(IBPRunnableFactory runnableFactory);

	/**
	 * @brief 设置 上下文
	 * 
	 * @param context
	 *            上下文
	 */
	void setContext(Context context);

	/**
	 * @brief 设置 错误接口
	 * 
	 * @param errorInterface
	 *            错误接口
	 */
	void setHttpErrorHandler(IHttpErrorHandler errorInterface);

	/**
	 * 非断点下载定义线程类
	 * 
	 * @param factory
	 */
	void setRunnableFactory(IRunnableFactory factory);

	/**
	 * @brief 设置 线程数量
	 * 
	 * @param threadCount
	 *            线程数量
	 */
	void setThreadCount(int threadCount);

	/**
	 * 设置线程池
	 * 
	 * @param threadPool
	 */
	void setThreadPool(MPPriorityThreadPool threadPool);

	/**
	 * 设置下载任务的最大并发数
	 * 
	 * @param thread_work_num
	 */
	void setThreadWorkerCount(int thread_work_num);

	/**
	 * @brief 启动断点下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param fileSize
	 *            文件大小
	 * @param savePath
	 *            保存的文件路径
	 * @param listener
	 *            下载监听 ...
	 */
	void startBPDownload(String url, String params, String requestType, long fileSize, String savePath,
			IDownloadListener listener);

	/**
	 * @brief 启动断点下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param fileSize
	 *            文件大小
	 * @param savePath
	 *            保存的文件路径
	 * @param priority
	 *            优先级[1~10],数字越大优先级越大
	 * @param listener
	 *            下载监听 ...
	 * @param skipMd5
	 *            true 跳过md5校验，false不跳过 md5校验
	 */
	void startBPDownload(String url, String params, String requestType, long fileSize, String savePath, int priority,
			IDownloadListener listener, boolean skipMd5);

	/**
	 * @brief 启动断点下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param fileSize
	 *            文件大小
	 * @param savePath
	 *            保存的文件路径
	 * @param type
	 *            下载类型
	 * @param listener
	 *            下载监听 ...
	 */
	void startBPDownload(String url, String params, String requestType, long fileSize, String savePath, String type,
			IDownloadListener listener);

	/**
	 * @brief 启动断点下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param fileSize
	 *            文件大小
	 * @param savePath
	 *            保存的文件路径
	 * @param type
	 *            下载类型
	 * @param priority
	 *            优先级[1~10],数字越大优先级越大
	 * @param listener
	 *            下载监听 ...
	 * @param skipMd5
	 *            true 跳过md5校验，false不跳过 md5校验
	 */
	void startBPDownload(String url, String params, String requestType, long fileSize, String savePath, String type,
			int priority, IDownloadListener listener, boolean skipMd5);

	/**
	 * @brief 启动断点下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param savePath
	 *            保存的文件路径
	 * @param priority
	 *            优先级[1~10],数字越大优先级越大
	 * @param listener
	 *            下载监听 ...
	 * @param skipMd5
	 *            true 跳过md5校验，false不跳过 md5校验
	 */
	void startBPDownload(String url, String params, String requestType, String savePath, int priority,
			IDownloadListener listener, boolean skipMd5);

	/**
	 * 
	 * @brief 启动断点下载
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param savePath
	 *            保存的文件路径
	 * @param listener
	 *            下载监听 ...
	 */
	void startBPDownload(String url, String params, String requestType, String savePath, IDownloadListener listener);

	/**
	 * @brief 启动下载（无断点）
	 * 
	 * @param url
	 *            下载的地址
	 * @param requestType
	 *            请求类型
	 * @param savePath
	 *            保存的文件路径
	 * @param listener
	 *            下载监听 ...
	 */
	void startDownload(String url, String requestType, String savePath, IDownloadListener listener);

	/**
	 * @brief 启动下载（无断点）
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param savePath
	 *            保存的文件路径
	 * @param priority
	 *            优先级[1~10],数字越大优先级越大
	 * @param listener
	 *            下载监听
	 */
	void startDownload(String url, String params, String requestType, String savePath, int priority,
			IDownloadListener listener);

	/**
	 * @brief 启动下载（无断点）
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param savePath
	 *            保存的文件路径
	 * @param listener
	 *            下载监听
	 */
	void startDownload(String url, String params, String requestType, String savePath, IDownloadListener listener);

	/**
	 * @brief 启动下载（无断点）
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param savePath
	 *            保存的文件路径
	 * @param type
	 *            下载类型
	 * @param priority
	 *            优先级[1~10],数字越大优先级越大
	 * @param listener
	 *            下载监听 ...
	 */
	void startDownload(String url, String params, String requestType, String savePath, String type, int priority,
			IDownloadListener listener);

	/**
	 * @brief 启动下载（无断点）
	 * 
	 * @param url
	 *            下载的地址
	 * @param params
	 *            参数
	 * @param requestType
	 *            请求类型
	 * @param savePath
	 *            保存的文件路径
	 * @param type
	 *            下载类型
	 * @param listener
	 *            下载监听 ...
	 */
	void startDownload(String url, String params, String requestType, String savePath, String type,
			IDownloadListener listener);

}

/*
 * Manages a resumable, multi-block download of one file. startDownload looks up the saved header
 * record, then either fetches the server size and MD5 on a separate runnable or, for a single
 * block with MD5 checking skipped, goes straight on. startDownloadWithCheck checks size, storage
 * and free space, and chooseDownload either splits a fresh file into blocks or compares the saved
 * record with the server to resume or restart. Block runnables go to the shared priority pool and
 * are kept in downloadThreadMap so pause can cancel them. Results reach the manager listener as
 * success or failure, keyed by URL plus params.
 */
package com.huawei.mjet.request.download.breakpoints;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.IGetDownloadListener;
import com.huawei.mjet.request.download.breakpoints.receiver.FileSizeReceiver;
import com.huawei.mjet.request.download.breakpoints.thread.BPDownloadRunnable;
import com.huawei.mjet.request.download.breakpoints.thread.GetFileSizeRunnable;
import com.huawei.mjet.request.download.database.DownloadDao;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.download.utils.StringUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.threadpool.MPPriorityThreadPool;
import com.huawei.mjet.utility.FileUtils;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 断点续传任务管理
 */
public class Downloader implements IGetDownloadListener {

	private final String LOG_TAG = getClass().getSimpleName();

	private Context mContext;

	private MPPriorityThreadPool threadPool;

	/**
	 * Number of blocks a new file is split into, kept between 1 and 3 by the constructor and
	 * copied into each LoadInfo.
	 */
	private int threadcount;

	/**
	 * Priority handed to each block runnable; download applies it only when it lies in 1..10,
	 * otherwise it is logged and not applied.
	 */
	private int thread_priority = 5;

	/**
	 * Shared DAO holding the header (LoadInfo) and block (DownloadInfo) records, looked up by URL
	 * and params.
	 */
	private DownloadDao dao;

	private IHttpErrorHandler errorInterface;

	/**
	 * 调用方监听下载相关信息
	 */
	private IDownloadListener invokerListener;

	/**
	 * 管理方监听，下载成功或失败通过它通知
	 */
	private IDownloadListener managerLisner;

	/**
	 * 为空时使用GetFileSizeRunnable
	 */
	private IBPGetFileSizeRunnableFactory getFileSizeRunnableFactory;

	/**
	 * 为空时使用BPDownloadRunnable
	 */
	private IBPRunnableFactory BPRunnableFactory;
	
	/**
	 * 是否跳过Md5检验
	 */
	private boolean isSkipMd5Checking = false;
	
	/**
	 * 下载任务
	 */
	private ConcurrentHashMap<String, AbsDownloadRunnable> downloadThreadMap = new ConcurrentHashMap<String, AbsDownloadRunnable>();

	/**
	 * Clamps the requested count, e.g. 0 becomes 1 and 5 becomes 3; the error handler and pool are
	 * used by every runnable created later, and a null pool makes each block fail in download.
	 */
	public Downloader(Context context, int threadcount, MPPriorityThreadPool threadPool,
			IHttpErrorHandler errorHandler) {
		this.mContext = context;
		/*
		 * 线程总数小于等于0时取1，大于3时取3
		 */
		if (threadcount <= 0) {
			this.threadcount = 1;
		} else if (threadcount > 3) {
			this.threadcount = 3;
		} else {
			this.threadcount = threadcount;
		}
		dao = DownloadDao.getInstance(context);
		this.errorInterface = errorHandler;
		this.threadPool = threadPool;
	}

	/**
	 * 检验md5，服务器未返回md5时视为通过
	 * 
	 * @param databaseChecksumMD5
	 * @param serverFileChecksumMD5
	 */
	private boolean checkMd5(String databaseChecksumMD5, String serverFileChecksumMD5) {
		// An empty or null server checksum always passes, so a server that sends no MD5 never
		// forces a restart through this check alone.
		return TextUtils.isEmpty(serverFileChecksumMD5) || serverFileChecksumMD5.equals(databaseChecksumMD5);
	}

	/**
	 * 检测是否需要重新下载
	 * 
	 * @param dbLoadInfo
	 *            数据库
	 * @param fileSizeInfo
	 *            服务器返回
	 * @param downloadInfos
	 *            下载线程任务List
	 * @return boolean 是否需要重新下载
	 */
	private boolean checkRestartDownload(LoadInfo dbLoadInfo, LoadInfo fileSizeInfo, List<DownloadInfo> downloadInfos) {

		// Restart is chosen when any rule holds, checked in order: the saved file is missing or
		// not a regular file, the server MD5 differs from the saved one, the status is 3 and some
		// block failed with SERVER_EXCEPTION, or the status is 2 and the server sent no MD5.
		File file = new File(dbLoadInfo.getSavePath());
		// 临时文件不存在、当数据库文件md5不一致时，需要重新下载
		if (!file.exists() || !file.isFile()) {
			LogTools.e(LOG_TAG, "[Method:checkRestartDownload]  file is not exit..");
			return true;
		}

		if (!checkMd5(dbLoadInfo.getCheckStreamMD5(), fileSizeInfo.getCheckStreamMD5())) {
			LogTools.e(LOG_TAG, "[Method:checkRestartDownload]  database md5:" + dbLoadInfo.getCheckStreamMD5()
					+ ",server md5:" + fileSizeInfo.getCheckStreamMD5());
			return true;
		}

		if (dbLoadInfo.getDownloadStatus() == 3 && isNeedRestartDownload(downloadInfos)) {
			LogTools.e(LOG_TAG, "[Method:checkRestartDownload]  Failed to download with SERVER_EXCEPTION,then restart download...");
			return true;
		}

		if (dbLoadInfo.getDownloadStatus() == 2 && TextUtils.isEmpty(fileSizeInfo.getCheckStreamMD5())) {
			LogTools.p(LOG_TAG, "[Method:checkRestartDownload]  Success to download last time,then restart download...");
			return true;
		}
		return false;
	}

	private void chooseDownload(LoadInfo fileSizeInfo, LoadInfo dbLoadInfo) throws DbException, NullPointerException {
		// A null record means nothing was saved for this URL and params, so a fresh split is made;
		// otherwise the saved record decides between resume and restart.
		if (dbLoadInfo == null) {
			// 从未下载过，开启新一轮下载
			downloadNewFile(fileSizeInfo);
		} else {
			// 以前下载过，检验checkMd5后看是否能重新使用
			resumeOrRestartDownload(dbLoadInfo, fileSizeInfo);
		}
	}

	/**
	 * 删除已经的下载任务
	 * 
	 * @param context
	 * @param mUrl
	 *            下载地址
	 * @param params
	 *            参数
	 * @throws DbException
	 */
	public static void delete(Context context, String mUrl, String params) throws DbException {
		// Block rows are removed before the header row; the file on disk is left untouched here.
		DownloadDao.getInstance(context).deleteDownloadInfo(mUrl, params);
		DownloadDao.getInstance(context).deleteLoadInfo(mUrl, params);
	}

	/**
	 * 下载
	 * 
	 * @param infos
	 *            文件描述
	 * @param loadInfo
	 *            下载头信息
	 */
	private void download(List<DownloadInfo> infos, LoadInfo loadInfo) {
		// A null list starts nothing and reports nothing.
		if (infos == null) {
			return;
		}
		// Each unfinished block gets its own runnable; entries are keyed by thread id, so a block
		// whose id is already in the map replaces the older entry.
		for (DownloadInfo info : infos) {
			// 状态2表示该块已下载完成
			if (info.getDownloadStatus() == 2 || info.getStartPos() > info.getEndPos()) {
				LogTools.p(LOG_TAG, "[Method:download]  this block is finish to download..." + info.getStartPos() + ":" + info.getEndPos() + "1");
				continue;
			}
			AbsDownloadRunnable runnable = getDownloadRunnable(loadInfo, info);

			// Failure is reported for this block only and the loop goes on, so several blocks can
			// each report a failure.
			if (runnable == null || threadPool == null) {
				LogTools.e(LOG_TAG, "[Method:startDownload] thread or threadPool is null,Please check...thread:" + runnable);
				failedDownload(loadInfo, MPErrorMsgEnum.SYSTEM_ERROR.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.SYSTEM_ERROR));
				continue;
			}
			if (thread_priority >= 1 && thread_priority <= 10) {
				runnable.setPriority(thread_priority);
			} else {
				LogTools.e(LOG_TAG, "[Method:download]  priority out of range,ignore...");
			}
			downloadThreadMap.put(info.getThreadId() + "", runnable);
			threadPool.submit(runnable);
		}
	}

	/**
	 * 下载新的文件
	 * 
	 * @param loadInfo
	 *            头文件描述
	 * @throws DbException
	 *             数据库异常
	 */
	private void downloadNewFile(LoadInfo loadInfo) throws DbException {
		/* 计算每个线程要下载的数据长度 */
		long range = loadInfo.getFileSize() / threadcount;
		// Example with fileSize 10 and threadcount 3: range is 3, giving blocks 0-2, 3-5 and 6-9,
		// the last block taking the remainder. With fileSize 2, range is 0, the first two blocks
		// get end -1 and download skips them.
		List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
		for (int i = 0; i < threadcount; i++) {
			DownloadInfo downloadInfo = new DownloadInfo();
			downloadInfo.setId(UUID.randomUUID().toString());
			downloadInfo.setThreadId(i);
			/* 设置线程下载数据的开始位置 */
			downloadInfo.setStartPos(range * i);

			/* 设置线程下载数据的结束位置 */
			if (i == threadcount - 1) {
				downloadInfo.setEndPos(loadInfo.getFileSize() - 1);
			} else {
				downloadInfo.setEndPos((i + 1) * range - 1);
			}
			downloadInfo.setCompleteSize(0);
			downloadInfo.setDownloadStatus(0);
			downloadInfo.setUrl(loadInfo.getUrlstring());
			downloadInfo.setParams(loadInfo.getParams());
			downloadInfos.add(downloadInfo);

			LogTools.p(LOG_TAG, "[Method:downloadNewFile]  startPos:" + downloadInfo.getStartPos() + ",endPos:"
					+ downloadInfo.getEndPos() + ",fileSize:" + loadInfo.getFileSize());
		}
		// Block rows are saved before the header row, and both before any runnable is submitted,
		// so the records exist before any block runs.
		dao.saveInfos(downloadInfos);

		/* 设置loadInfo参数 */
		loadInfo.setDownloadStatus(0);
		loadInfo.setCompleteSize(0);
		loadInfo.setId(UUID.randomUUID().toString());
		// An isBreakPoints value of 0 is what resumeOrRestartDownload accepts as resumable; any
		// other value there fails with NOT_SUPPORT_BREAKPOINT.
		loadInfo.setIsBreakPoints(0);
		loadInfo.setThreadCount(threadcount);
		dao.saveLoadInfo(loadInfo);
		download(downloadInfos, loadInfo);
	}

	/**
	 * 对失败情况的处理
	 * 
	 * @param loadInfo
	 *            下载实体
	 */
	final void failedDownload(LoadInfo loadInfo, int errorCodeInt, String errorMsg) {
		// Only the manager listener is told; with none set, nothing is notified. A null loadInfo
		// reports under the empty key from getNotifyKey.
		if (managerLisner != null) {
			managerLisner.downloadFailure(getNotifyKey(loadInfo), errorCodeInt, errorMsg);
		}
	}

	private AbsDownloadRunnable getDownloadRunnable(LoadInfo fileinfo, DownloadInfo downloadInfo) {
		AbsDownloadRunnable runnable;
		// Without a factory the default BPDownloadRunnable is built; either way this downloader is
		// bound to the runnable.
		if (BPRunnableFactory == null) {
			runnable = new BPDownloadRunnable(mContext, downloadInfo, fileinfo, managerLisner, errorInterface);
		} else {
			runnable = BPRunnableFactory.createBPDownloadRunnable(mContext, downloadInfo, fileinfo, managerLisner, errorInterface);
		}
		runnable.bindDownloader(this);
		return runnable;
	}

	/**
	 * 获得获取fileSize的runnable
	 * 
	 * @param fileinfo
	 * @param lis
	 */
	private AbsDownloadRunnable getFileSizeRunnable(LoadInfo fileinfo,
			FileSizeReceiver.FileSizeGetListener lis) {
		// Without a factory the default GetFileSizeRunnable is built, given the same listener that
		// continues the download.
		if (getFileSizeRunnableFactory == null) {
			return new GetFileSizeRunnable(mContext, fileinfo, lis, errorInterface);
		}
		return getFileSizeRunnableFactory.createGetFileSizeRunnable(mContext, fileinfo, lis,errorInterface);	
	}

	/**
	 * 获取某个磁盘的可用空间
	 * 
	 * @param path
	 */
	private long getUsableSpace(String path) {
		// Returns 0 for a path on unavailable storage, so any positive required size then fails
		// the space check.
		long returns = 0;
		// 首先检测是否sdcard可用
		if (isSpaceAvaliable(path)) {
			returns = FileUtils.getFreeBytes(path);
		}
		return returns;
	}

	/**
	 * 判断是否需要重新下载
	 * 
	 * @param downloadInfos
	 *            下载子文件描述
	 */
	private boolean isNeedRestartDownload(List<DownloadInfo> downloadInfos) {
		// True if any block recorded the SERVER_EXCEPTION code; a null list gives false.
		if (downloadInfos != null) {
			for (DownloadInfo downloadInfo : downloadInfos) {
				if (downloadInfo.getErrorCode() == MPErrorMsgEnum.SERVER_EXCEPTION.code) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 根据路径检测相应硬盘是否可用
	 * 
	 * @param allocatePath
	 */
	private boolean isSpaceAvaliable(String allocatePath) {
		// The path prefix decides: under the SD card path the card must be available, under the
		// app data directory it is always usable, and any other path counts as unavailable.
		String outSidePath = FileUtils.getSDCardPath();
		String innerSidePath = mContext.getApplicationInfo().dataDir;

		// 是否存放在外部区域
		boolean isAvaliable = false;
		if (allocatePath.startsWith(outSidePath)) {
			isAvaliable = FileUtils.isSDCardAvailable();
		} else if (allocatePath.startsWith(innerSidePath)) {
			// 默认的是内部区域
			isAvaliable = true;
		}
		return isAvaliable;
	}

	/**
	 * 重新开始下载
	 * 
	 * @param loadInfo
	 * @param file
	 * @throws NullPointerException
	 * @throws DbException
	 */
	private void restartDownload(LoadInfo loadInfo, File file) throws DbException, NullPointerException {
		// Throws rather than reporting, so a calling start method's catch turns it into
		// UNKNOW_EXCEPTION.
		if (loadInfo == null) {
			throw new NullPointerException("loadInfo is null.");
		}
		// 删除当前下载线程对象
		delete(mContext, loadInfo.getUrlstring(), loadInfo.getParams());
		// A missing file counts as deleted; only a failed delete of an existing file stops the
		// restart and reports SYSTEM_ERROR, and the records are already removed even then.
		if (file.exists() && file.isFile() ? file.delete() : true) {
			downloadNewFile(loadInfo);
		} else {
			LogTools.e(LOG_TAG, "[Method:resumeOrRestartDownload]  Failed to delete file..");
			failedDownload(loadInfo, MPErrorMsgEnum.SYSTEM_ERROR.code, "Failed to delete file...");
		}
	}

	/**
	 * 恢复先前下载任务
	 * 
	 * @param loadInfo
	 * @param downloadInfos
	 * @throws NullPointerException
	 * @throws DbException
	 */
	private void resumeDownload(LoadInfo loadInfo, List<DownloadInfo> downloadInfos) throws DbException,
			NullPointerException {
		// A null loadInfo still reaches failedDownload, which then reports under an empty key.
		if (loadInfo == null || downloadInfos == null || downloadInfos.size() < 1) {
			LogTools.e(LOG_TAG, "[Method:resumeDownload]  The record in database is error.....NUllPointerException.");
			failedDownload(loadInfo, MPErrorMsgEnum.SYSTEM_ERROR.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.SYSTEM_ERROR));
			return;
		}
		// 检查内存数据是否错误，同时根据数据计算当前的下载量
		long tempCount = 0;
		// Each block's start moves past its downloaded bytes, e.g. block 3-5 with 2 bytes done
		// resumes at 5, and the sum of done bytes becomes the authoritative total.
		for (DownloadInfo info : downloadInfos) {
			LogTools.p(LOG_TAG, "[Method:resumeDownload]  original startPos:" + info.getStartPos() + ",endPos:"
					+ info.getEndPos() + ",completeSize:" + info.getCompleteSize());
			info.setStartPos(info.getStartPos() + info.getCompleteSize());
			tempCount = tempCount + info.getCompleteSize();
		}

		/* 文件总长不一致 */
		if (loadInfo.getCompleteSize() != tempCount) {
			LogTools.p(LOG_TAG, "[Method:resumeDownload]  loadInfo's complete size is not correct:"
					+ loadInfo.getCompleteSize() + "," + tempCount);
			// 以线程当前文件字节长度为新的已完成值
			loadInfo.setCompleteSize(tempCount);
		}

		LogTools.p(LOG_TAG, "[Method:resumeDownload]  fileSize:" + loadInfo.getFileSize());
		/* 已完成大小小于文件大小时，继续下载未完成的数据 */
		if (loadInfo.getCompleteSize() < loadInfo.getFileSize()) {
			download(downloadInfos, loadInfo);
		} else if (loadInfo.getCompleteSize() == loadInfo.getFileSize()) {
			for (DownloadInfo info : downloadInfos) {
				dao.updateDownloadInfo(info, info.getCompleteSize(), 2, 0);
			}
			loadInfo.setDownloadStatus(2);
			dao.updateLoadInfo(loadInfo);
			successDownload(loadInfo);
		} else {
			LogTools.e(LOG_TAG, "[Method:resumeDownload] completeSize is more than need,restart download..");
			restartDownload(loadInfo, new File(loadInfo.getSavePath()));
		}
	}

	private void resumeOrRestartDownload(LoadInfo dbLoadInfo, LoadInfo fileSizeInfo) throws DbException, NullPointerException {
		// Records with isBreakPoints other than 0 fail outright; otherwise the saved file and
		// blocks are checked, and a restart first copies the server size and MD5 into the record
		// so downloadNewFile splits by the new size.
		File file = new File(dbLoadInfo.getSavePath());
		List<DownloadInfo> downloadInfos = dao.getInfos(dbLoadInfo.getUrlstring(), dbLoadInfo.getParams());
		if (dbLoadInfo.getIsBreakPoints() != 0) {
			LogTools.e(LOG_TAG, "[Method:resumeOrRestartDownload]  This service is not support breadponit download...");
			failedDownload(dbLoadInfo, MPErrorMsgEnum.NOT_SUPPORT_BREAKPOINT.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.NOT_SUPPORT_BREAKPOINT));
		} else {
			if (checkRestartDownload(dbLoadInfo, fileSizeInfo, downloadInfos)) {
				dbLoadInfo.setFileSize(fileSizeInfo.getFileSize());
				dbLoadInfo.setCheckStreamMD5(fileSizeInfo.getCheckStreamMD5());
				restartDownload(dbLoadInfo, file);
			} else {
				// A record already at status 2 that passed the checks reports success without
				// downloading anything.
				if (dbLoadInfo.getDownloadStatus() == 2) {
					successDownload(dbLoadInfo);
				} else {
					resumeDownload(dbLoadInfo, downloadInfos);
				}
			}
		}
	}

	/**
	 * 带有检验的开始下载
	 * 
	 * @param loadInfo
	 * @param dbLoadInfo
	 */
	final void startDownloadWithCheck(LoadInfo loadInfo, LoadInfo dbLoadInfo) {
		LogTools.p(LOG_TAG, "[Method:startDownloadWithCheck]  start");
		// Example: a 1000-byte file with 400 bytes recorded as done needs 600 bytes free.
		long needSpaceSize = loadInfo.getFileSize();
		// 减去数据库中记录的已完成大小，得到所需的磁盘空间
		if (dbLoadInfo != null) {
			needSpaceSize = needSpaceSize - dbLoadInfo.getCompleteSize();
		}
		LogTools.i(LOG_TAG, "[Method:startDownloadWithCheck]  needSpaceSize:" + needSpaceSize);
		try {
			// Checks run in order: a positive size, usable storage for the save path, enough free
			// space, then the saved size matching the server; a size mismatch restarts with the
			// server size and MD5.
			if (loadInfo.getFileSize() <= 0) {
				LogTools.e(LOG_TAG, "[Method:startDownloadWithCheck]  Failed to get file size...");
				failedDownload(loadInfo, MPErrorMsgEnum.FAILED_GET_FILE_SIZE.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.FAILED_GET_FILE_SIZE));
			} else {
				if (!isSpaceAvaliable(loadInfo.getSavePath())) {
					LogTools.e(LOG_TAG, "[Method:startDownloadWithCheck] savepath is unvaliable..");
					failedDownload(loadInfo, MPErrorMsgEnum.SDCARD_NOT_AVALIABLE.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.SDCARD_NOT_AVALIABLE));
				} else if (needSpaceSize > getUsableSpace(loadInfo.getSavePath())) {
					LogTools.e(LOG_TAG, "[Method:startDownloadWithCheck]  The usable space is not enough..");
					failedDownload(loadInfo, MPErrorMsgEnum.USABLE_SPACE_NOT_ENOUGH.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.USABLE_SPACE_NOT_ENOUGH));
				} else if (dbLoadInfo == null || dbLoadInfo.getFileSize() == loadInfo.getFileSize()) {
					chooseDownload(loadInfo, dbLoadInfo);
				} else {
					LogTools.e(LOG_TAG, "[Method:startDownloadWithCheck] database filseSize:"
							+ dbLoadInfo.getFileSize() + ",server fileSize:" + loadInfo.getFileSize());
					dbLoadInfo.setFileSize(loadInfo.getFileSize());
					dbLoadInfo.setCheckStreamMD5(loadInfo.getCheckStreamMD5());
					restartDownload(dbLoadInfo, new File(
							loadInfo.getSavePath()));
				}
			}
		} catch (DbException e) {
			// Database and null-pointer errors from anywhere below, including restart and resume,
			// become failure notifications instead of propagating.
			LogTools.e(LOG_TAG, e.getMessage(), e);
			failedDownload(loadInfo, MPErrorMsgEnum.FAILED_LOCAL_DATABASE.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.FAILED_LOCAL_DATABASE));
		} catch (NullPointerException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
			failedDownload(loadInfo, MPErrorMsgEnum.UNKNOW_EXCEPTION.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.UNKNOW_EXCEPTION));
		}
	}

	/**
	 * 不带检验的下载
	 * 
	 * @param loadInfo
	 * @param dbLoadInfo
	 */
	private void startDownloadWithoutCheck(LoadInfo loadInfo, LoadInfo dbLoadInfo) {
		// Only the storage check runs here; there is no free-space or size check, and a fixed size
		// of 100*1024*1024 bytes replaces any server size before choosing.
		if (!isSpaceAvaliable(loadInfo.getSavePath())) {
			LogTools.e(LOG_TAG, "[Method:startDownloadWithoutCheck] savepath is unvaliable..");
			failedDownload(loadInfo, MPErrorMsgEnum.SDCARD_NOT_AVALIABLE.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.SDCARD_NOT_AVALIABLE));
		} else {
			try {
				LogTools.p(LOG_TAG, "[Method:startDownloadWithoutCheck]  ");
				loadInfo.setFileSize(100*1024*1024);
				chooseDownload(loadInfo, dbLoadInfo);
			} catch (DbException e) {
				LogTools.e(LOG_TAG, e.getMessage(), e);
				failedDownload(loadInfo, MPErrorMsgEnum.FAILED_LOCAL_DATABASE.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.FAILED_LOCAL_DATABASE));
			} catch (NullPointerException e) {
				LogTools.e(LOG_TAG, e.getMessage(), e);
				failedDownload(loadInfo, MPErrorMsgEnum.UNKNOW_EXCEPTION.code, MPErrorMsgEnum.getErrorMsg(mContext, MPErrorMsgEnum.UNKNOW_EXCEPTION));
			}
		}
	}

	/**
	 * 开始获取文件大小，获取到大小后根据情况进行下一步
	 */
	private void startGetFileSize(LoadInfo loadInfo, FileSizeReceiver.FileSizeGetListener lis) {
		LogTools.p(LOG_TAG, "[Method:startGetFileSize]  start get fileSize.....");

		// Kept under the fixed key "getFileSize" so pause can cancel the size request; it is
		// started directly, not through the thread pool, and its listener continues the flow when
		// the size arrives.
		AbsDownloadRunnable runnable = getFileSizeRunnable(loadInfo, lis);
		downloadThreadMap.put("getFileSize", runnable);
		runnable.start();
	}

	/**
	 * 下载成功并没有修改当前的路径及其它任务参数
	 * 
	 * @param loadInfo
	 */
	private void successDownload(LoadInfo loadInfo) {
		// Only the manager listener is notified here; the invoker listener is only exposed through
		// getDowloadListener.
		if (managerLisner != null) {
			managerLisner.downloadSuccess(getNotifyKey(loadInfo));
		}
	}

	@Override
	public IDownloadListener getDowloadListener() {
		return invokerListener;
	}
	
	/**
	 * 从数据库中获取下载头信息的类
	 * 
	 * @param loadInfo
	 */
	protected LoadInfo getLoadInfoFromDatabase(LoadInfo loadInfo) {
		// Null is returned when there is no DAO, no record, or a DbException, which is only
		// logged; callers treat all three as a first download.
		LoadInfo dbLoadInfo = null;
		LogTools.p(LOG_TAG, "[Method:getUploadState]");
		if (dao != null) {
			try {
				dbLoadInfo = dao.getLoadInfo(loadInfo.getUrlstring(), loadInfo.getParams());
				if (dbLoadInfo != null) {
					return dbLoadInfo;
				}
			} catch (DbException e) {
				LogTools.e(LOG_TAG, e.getMessage(), e);
			}
		}
		return null;
	}
	/**
	 * 获取下载唯一的key
	 * 
	 * @param loadInfo
	 */
	protected String getNotifyKey(LoadInfo loadInfo) {
		// The key combines URL and params, matching the database lookup; a null loadInfo gives an
		// empty key.
		return loadInfo != null ? StringUtils.getUrlWithParams(loadInfo.getUrlstring(), loadInfo.getParams()) : "";
	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		// Cancels every registered runnable, the size request included, then empties the map so
		// the next start registers fresh runnables.
		Iterator<Map.Entry<String,AbsDownloadRunnable>> iter = downloadThreadMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String,AbsDownloadRunnable> entry = iter.next();
			AbsDownloadRunnable thread = entry.getValue();
			
			thread.cancel();
			LogTools.p(LOG_TAG, "[Method:pause]  puase："+ thread.getState());
		}
		
		downloadThreadMap.clear();
	}

	/**
	 * 设置获取文件大小服务
	 * 
	 * @param fileRunnableFactory
	 */
	public void setBPGetFileSizeRunnableFactory(IBPGetFileSizeRunnableFactory fileRunnableFactory) {
		this.getFileSizeRunnableFactory = fileRunnableFactory;
	}

	/**
	 * 设置自身的RunnableFactory，为空时使用BPDownloadRunnable
	 * 
	 * @param runnableFactory
	 */
	public void setBPRunnableFactory(IBPRunnableFactory runnableFactory) {
		this.BPRunnableFactory = runnableFactory;
	}

	/**
	 * 设置下载监听
	 * 
	 * @param invokerListener
	 */
	public void setDownloadListener(IDownloadListener invokerListener) {
		this.invokerListener = invokerListener;
	}

	/**
	 * 设置管理监听
	 * 
	 * @param managerLisner
	 */
	public void setManagerListener(IDownloadListener managerLisner) {
		this.managerLisner = managerLisner;
	}

	/**
	 * 设置线程优先级
	 * 
	 * @param priority
	 */
	public void setPriority(int priority) {
		// Not validated here; values outside 1..10 are ignored later by download.
		this.thread_priority = priority;
	}
	
	/**
	 * 设置Md5验证是否跳过
	 * 
	 * @param isSkipMd5Checking
	 */
	public void setSkipMd5Checking(boolean isSkipMd5Checking) {
		// Takes effect only when the thread count is 1, where startDownload then skips the size
		// request.
		this.isSkipMd5Checking = isSkipMd5Checking;
	}

	/**
	 * 开始下载动作，将逻辑判断委托下属函数处理
	 * 
	 * @param loadInfo
	 */
	public void startDownload(LoadInfo loadInfo) {
		if (loadInfo == null) {
			LogTools.e(LOG_TAG, "[Method:startDownload]  loadInfo is null..");
		} else {
			//如果数据库中loadinfo有记录，并且savepath改变了，则更新其savepath
			LoadInfo dbLoadInfo = getLoadInfoFromDatabase(loadInfo);
			// The saved record takes the caller's save path so later checks and restarts use the
			// new location; the change stays in memory until a later DAO save or update.
			if(dbLoadInfo != null && !loadInfo.getSavePath().equals(dbLoadInfo.getSavePath())){
				dbLoadInfo.setSavePath(loadInfo.getSavePath());
			}
			loadInfo.setThreadCount(threadcount);
			/**
			 * 包括三种情况：一是从来没有下载过； 二是下载过--恢复下载；三是下载过--但因某种原因
			 * 而远程文件已发生变更，故需要重新下载
			 */
			if(threadcount == 1 && isSkipMd5Checking){
				// A single block with MD5 checking skipped goes straight on; every other case
				// fetches size and MD5 first and continues asynchronously in
				// FileSizeCheckListener.
				startDownloadWithoutCheck(loadInfo, dbLoadInfo);
			}
			else{
				// 获得获取到大小后根据情况进行下一步
				FileSizeCheckListener lis = new FileSizeCheckListener(this,loadInfo,dbLoadInfo);
				startGetFileSize(loadInfo, lis);
			}
		}
	}
}

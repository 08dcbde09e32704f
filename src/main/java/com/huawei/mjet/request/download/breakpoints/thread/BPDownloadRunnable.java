/*
 * Downloads one byte range of a file for a resumable download and keeps the range and whole-file
 * status in the download database. run checks connectivity, then requestDownload builds a GET or
 * POST range request and a receiver that has this object as its listener. The receiver calls back
 * into downloading, onFinish, onPause and onError. Completed bytes are added to the per-file
 * LoadInfo under a lock on it, so several runnables can share one total. onFinish compares that
 * total with the file size to choose between success, an MD5 failure, a server error, or waiting
 * for the other ranges.
 */
package com.huawei.mjet.request.download.breakpoints.thread;

import android.content.Context;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.client.MPHttpClient;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.breakpoints.Downloader;
import com.huawei.mjet.request.download.breakpoints.method.BPHttpGetMethod;
import com.huawei.mjet.request.download.breakpoints.method.BPHttpPostMethod;
import com.huawei.mjet.request.download.breakpoints.receiver.BPDownloaderReceiver;
import com.huawei.mjet.request.download.database.DownloadDao;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.download.utils.StringUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

import java.util.List;

/**
 * 断点下载任务处理
 */
public class BPDownloadRunnable extends AbsDownloadRunnable implements BPDownloaderReceiver.IDownloadReceiveListener {
	private final String LOG_TAG = getClass().getSimpleName();
	protected Context mContext;

	protected IHttpErrorHandler errorInterface;

	protected IDownloadListener mDownloadListener;

	protected LoadInfo loadInfo;

	protected DownloadInfo info;

	private DownloadDao dao;

	// 下载状态：0 初始化，1 正在下载，2 下载完成，3 下载失败，4 暂停
	private int state;

	/**
	 * The state starts at 1 (downloading), not 0, so onFinish treats a new runnable as active;
	 * this class never assigns 0.
	 */
	public BPDownloadRunnable(final Context context, final DownloadInfo info, final LoadInfo loadinfo, final IDownloadListener downloadListener, final IHttpErrorHandler errorInterface) {
		this.info = info;
		this.mContext = context;
		this.errorInterface = errorInterface;
		this.mDownloadListener = downloadListener;
		this.loadInfo = loadinfo;
		this.dao = DownloadDao.getInstance(context);
		this.state = 1;// 初始化状态为正在下载
	}

	/**
	 * Turns a status code into a label for the log only; any code outside 0 to 4 gives an empty
	 * string.
	 */
	private String getStateString(final int aState) {
		String flagStr = "";
		switch (aState) {
		case 0:
			flagStr = "INIT";
			break;
		case 1:
			flagStr = "DOWNLOADING";
			break;
		case 2:
			flagStr = "SUCCESS";
			break;
		case 3:
			flagStr = "FAILURE";
			break;
		case 4:
			flagStr = "PAUSE";
			break;
		default:
			break;
		}
		return flagStr;
	}

	/**
	 * 判断是否所有的线程都执行完毕
	 * 
	 * @return 所有线程均已下载完成时为 true，读取数据库失败时为 false
	 */
	private boolean isAllThreadFinish(final DownloadInfo info) {
		// The flag starts true, so a null or empty list from the database counts as all finished;
		// the first record whose status is not 2 ends the loop with false.
		boolean flag = true;
		try {
			final List<DownloadInfo> list = this.dao.getInfos(info.getUrl(), this.loadInfo.getParams());
			if (list != null) {
				for (final DownloadInfo downloadInfo : list) {
					if (downloadInfo.getDownloadStatus() == 2) {
						continue;
					} else {
						flag = false;
						break;
					}
				}
			}
		} catch (final DbException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
			flag = false;
		}
		return flag;
	}

	/**
	 * 更新数据库
	 *
	 * @param status
	 * @param completesize
	 * @param errorCode
	 */
	private void recordDownloadStatus(final int status, final long completesize, final int errorCode) {
		// Does nothing when dao or info is null, and database errors are only logged, so callers
		// still go on to notify the listener.
		if (this.dao != null) {
			if (this.info != null) {
				try {
					LogTools.p(LOG_TAG, "[Method:updateDownloadInfo]  state:" + getStateString(status) + ",completeSize:" + completesize + ",errorCode:" + errorCode);
					this.dao.updateDownloadInfo(this.info, completesize, status, errorCode);
				} catch (final DbException e) {
					LogTools.e(LOG_TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * The last percentage sent to the listener, so that downloadProgress fires only when the
	 * whole-number percent changes.
	 */
	private int lastProgress;

	private void setProgress() {
		// Multiplying before dividing keeps precision: 2,500 of 10,000 bytes gives
		// 2,500*100/10,000 = 25, while 99 of 10,000 gives 0, so no report is made yet.
		final int param = (int) (this.loadInfo.getCompleteSize() * 100 / this.loadInfo.getFileSize());// 计算已经下载的百分比
		if (param != this.lastProgress && !isCanceled()) {
			this.lastProgress = param;
			if (this.mDownloadListener != null) {
				this.mDownloadListener.downloadProgress(getNotifyKey(this.loadInfo), param, this.loadInfo.getFileSize());
			}
		}
	}

	@Override
	public void downloading(final int length) {
		if ((this.loadInfo != null) && (this.info != null)) {
			// Ranges add to the same total, and the read-add-write would lose increments without
			// the lock; setProgress then reads the total outside the lock.
			synchronized (this.loadInfo) {
				this.loadInfo.setCompleteSize(this.loadInfo.getCompleteSize() + length);
			}
			setProgress();
		} else {
			LogTools.e(LOG_TAG, "[Method:downloading]  info is null so can not refresh the view..");
		}
	}

	protected AbsDownloadReceiver getBPDownloadReceiver(final LoadInfo loadinfo, final DownloadInfo info, final IHttpErrorHandler errorHandler) {
		return new BPDownloaderReceiver(this.mContext, info, loadinfo, this, errorHandler);
	}

	protected MPHttpMethod getBPHttpMethod(final LoadInfo loadinfo, final DownloadInfo info) {
		LogTools.p(LOG_TAG, "[Method:getBPHttpMethod]  request download,startPos:" + info.getStartPos() + ",endPos:" + info.getEndPos());
		MPHttpMethod httpMethod;
		// Both branches pass the range's start and end positions. POST sends the URL through
		// getRequestUrl, while GET uses the record's URL unchanged.
		if (loadinfo.getRequestType().equalsIgnoreCase("POST")) {
			LogTools.p(LOG_TAG, "[Method:getBPHttpMethod]  post method,url:" + getRequestUrl(info.getUrl()));
			httpMethod = new BPHttpPostMethod(this.mContext, getRequestUrl(info.getUrl()), loadinfo.getParams(), info.getStartPos(), info.getEndPos());
		} else {
			httpMethod = new BPHttpGetMethod(this.mContext, info.getUrl(), loadinfo.getParams(), info.getStartPos(), info.getEndPos());
		}
		return httpMethod;
	}

	protected IHttpErrorHandler getHttpErrorHandler() {
		return this.errorInterface;
	}

	/**
	 * The listener key is the URL combined with the request params, so callbacks for the same URL
	 * with different params stay apart; a null LoadInfo gives an empty key.
	 */
	protected String getNotifyKey(final LoadInfo info) {
		return info != null ? StringUtils.getUrlWithParams(info.getUrlstring(), info.getParams()) : "";
	}

	@Override
	public void onError(final DownloadInfo info, final String msg) {
		if (info == null) {
			LogTools.e(LOG_TAG, "[Method:onError]  info is null so can not record to database..");
		} else {
			// Pauses the bound Downloader when there is one before recording the failure. The
			// file-level LoadInfo is then stored with status 4 (pause), while this range's record
			// gets 3 (failure).
			if (getBindDownloader() instanceof Downloader) {
				((Downloader) getBindDownloader()).pause();
			}
			this.state = 3; // 下载失败
			try {
				this.loadInfo.setDownloadStatus(4);
				this.dao.updateLoadInfo(this.loadInfo);
				info.setDownloadStatus(this.state);
				recordDownloadStatus(this.state, info.getCompleteSize(), info.getErrorCode());
			} catch (final DbException e) {
				LogTools.e(LOG_TAG, e.getMessage(), e);
			}
			if (this.mDownloadListener != null) {
				this.mDownloadListener.downloadFailure(getNotifyKey(this.loadInfo), info.getErrorCode(), msg);
			}
		}
	}

	@Override
	public void onFinish(final DownloadInfo info) {
		if (info == null) {
			LogTools.e(LOG_TAG, "[Method:onFinish]  info is null so can not record to database..");
		} else {
			LogTools.p(LOG_TAG, "[Method:onFinish]  Thread" + info.getThreadId() + "-->mCompleteSize:" + info.getCompleteSize());
			// After a failure or pause, a later finish callback is ignored, so a range ending
			// after an error cannot report success.
			if ((this.state == 3) || (this.state == 4)) {
				LogTools.p(LOG_TAG, "[Method:onFinish]  Thread" + info.getThreadId() + ",download is pause or failure..");
				return;
			}
			this.state = 2; // 下载完毕
			recordDownloadStatus(this.state, info.getCompleteSize(), 0);// 更新数据库中的下载信息
			// Example with a 10,000-byte file: a total of exactly 10,000 leads to the MD5 check,
			// and a total above it is a server error. Below it, the result is a server error only
			// if every range record already has status 2; otherwise this range waits for the
			// others. This range counts as done because its status 2 was written just above,
			// before isAllThreadFinish reads the database.
			if (this.loadInfo.getCompleteSize() == this.loadInfo.getFileSize()) {
				final boolean isValidMD5 = StringUtils.checkDownloadFileMD5Str(this.loadInfo.getSavePath(), this.loadInfo.getCheckStreamMD5());
				if (!isValidMD5) {
					// An MD5 mismatch goes through onError, so the state becomes 3 and the
					// listener gets a failure instead of a success.
					onError(info, MPErrorMsgEnum.getErrorMsg(this.mContext, MPErrorMsgEnum.FAILED_CHECK_FILE_MD5));
					return;
				}
				onSuccess(info);
			} else if (this.loadInfo.getCompleteSize() > this.loadInfo.getFileSize()) {
				LogTools.e(LOG_TAG, "[Method:onFinish]  download occurred exception..the total completeSize is more than filesize..");
				onError(info, MPErrorMsgEnum.getErrorMsg(this.mContext, MPErrorMsgEnum.SERVER_EXCEPTION));
			} else if (isAllThreadFinish(info) && (this.loadInfo.getCompleteSize() < this.loadInfo.getFileSize())) {
				LogTools.e(LOG_TAG, "[Method:onFinish]  download occurred exception..the total completeSize is less than filesize..");
				onError(info, MPErrorMsgEnum.getErrorMsg(this.mContext, MPErrorMsgEnum.SERVER_EXCEPTION));
			} else {
				LogTools.p(LOG_TAG, "[Method:onFinish] waiting other thread to finish....");
			}
		}
	}

	@Override
	public void onPause(final DownloadInfo info) {
		if (info == null) {
			LogTools.e(LOG_TAG, "[Method:onPause]  info is null so can not record to database..");
		} else {
			// Stores pause (4) for both the file-level LoadInfo and this range, together with the
			// bytes the range has completed.
			this.state = 4;// 下载暂停
			try {
				this.loadInfo.setDownloadStatus(this.state);
				this.dao.updateLoadInfo(this.loadInfo);
			} catch (final DbException e) {
				LogTools.e(LOG_TAG, e.getMessage(), e);
			}
			recordDownloadStatus(this.state, info.getCompleteSize(), 0);// 暂停完毕，更新数据库
		}
	}

	protected void onSuccess(final DownloadInfo info) {
		LogTools.p(LOG_TAG, "[Method:onSuccess]  download success....Yeah!!!");
		try {
			this.loadInfo.setDownloadStatus(2);
			this.dao.updateLoadInfo(this.loadInfo);
		} catch (final DbException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
		}
		// The database is marked complete even if the download was cancelled, but the success
		// callback is only sent when it was not.
		if ((this.mDownloadListener != null) && !isCanceled()) {
			this.mDownloadListener.downloadSuccess(getNotifyKey(this.loadInfo));
		}
	}

	/**
	 * The receiver is built with this object as its listener, so response progress and the outcome
	 * come back through downloading, onFinish, onPause and onError.
	 */
	protected void requestDownload() {
		final MPHttpClient client = new DefaultHttpClient(this.mContext);
		final MPHttpMethod method = getBPHttpMethod(this.loadInfo, this.info);
		final AbsDownloadReceiver receiver = getBPDownloadReceiver(this.loadInfo, this.info, this.errorInterface);
		receiver.bindRunnable(this);
		client.executeHttpMethod(method, receiver);
	}

	@Override
	public void run() {
		if (this.info == null) {
			LogTools.e(LOG_TAG, "[Method:run]  info is null so can not run..");
		} else {
			if (NetworkUtils.isConnectivityAvailable(this.mContext)) {
				requestDownload();
			} else {
				// Without connectivity, onError pauses the bound Downloader, records the failure
				// and reports NO_NETWORK to the listener.
				onError(this.info, MPErrorMsgEnum.getErrorMsg(this.mContext, MPErrorMsgEnum.NO_NETWORK));
			}
		}
	}
}

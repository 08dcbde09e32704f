/*
 * Writes one ranged slice of a download into a local file at the slice's start offset, and reports
 * progress, pause, finish and error to a listener. receiveBPDownloadResult checks the save path
 * and the bound runnable, settles the file name and total size, saves the session cookie, then
 * streams the body into a RandomAccessFile. mCompleteSize starts from the count saved in
 * DownloadInfo and grows by each chunk written; it is copied back into DownloadInfo on pause,
 * finish and error. Cancelling the bound runnable is treated as a pause, and receiving more bytes
 * than the slice needs is treated as a server error.
 */
package com.huawei.mjet.request.download.breakpoints.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.FileUtils;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BPDownloaderReceiver
 */

public class BPDownloaderReceiver extends AbsBPDownloadReceiver {
	private final String LOG_TAG = getClass().getSimpleName();
	protected Context context;
	protected DownloadInfo info;
	/**
	 * Bytes counted for this slice, including those from earlier runs; it is seeded from
	 * DownloadInfo and written back to it whenever the download ends, pauses or fails.
	 */
	protected long mCompleteSize;// 已完成
	protected LoadInfo loadInfo;
	protected IDownloadReceiveListener mReceiveListener;

	/**
	 *
	 * <p>
	 * Description: 构造方法，用于初始化各属性值
	 * </p>
	 *
	 * @param context
	 *            上下文
	 * @param info
	 *            下载信息
	 * @param loadInfo
	 *            下载的持久化信息
	 * @param listener
	 *            回调监听事件
	 */
	public BPDownloaderReceiver(Context context, DownloadInfo info, LoadInfo loadInfo, IDownloadReceiveListener listener,IHttpErrorHandler errorHandler) {
		super(context,errorHandler);

		this.context = context;
		this.info = info;
		this.loadInfo = loadInfo;

		mCompleteSize = info.getCompleteSize();
		this.mReceiveListener = listener;
	}

	/**
	 * Asks FileUtils to create the file and passes mode "644" to chmodFile only when the file is
	 * absent; an existing file is reused, so its earlier bytes stay in place.
	 */
	private File getFileOfPath(String filePath) throws IOException {
		File saveFolder = new File(filePath);
			if (!saveFolder.exists()) {
				FileUtils.createFile(filePath);
				FileUtils.chmodFile(saveFolder.getAbsolutePath(), "644");
			}
		return saveFolder;
	}
	
	/**
	 * <p>
	 * Description: 每写入文件一部分数据时，进行进度通知并累计设置已下载完成数
	 * </p>
	 */
	protected final void countProgress(int count) {
		// count is the number of bytes just written; the listener receives that chunk size, while
		// the running total is kept here.
		mCompleteSize = mCompleteSize + count;
		if (mReceiveListener != null) {
			mReceiveListener.downloading(count);
		}
	}

	/**
	 * 处理下载成功的返回数据
	 */
	protected MPHttpResult dealDownloadResult(MPHttpMethod methodImpl,
			MPHttpResult mpHttpResult) {
		InputStream is = null;
		try {
			// 拿到下载返回流
			LogTools.p(LOG_TAG,
					"[Method:receiveDownloadResult]  This service support breakpoint download..");
			
			is = methodImpl.getInputStream();
			// Any IOException from reading or writing ends in failedDownload with the I/O error
			// code, and the stream is closed here whatever the outcome.
			writeToLocalFile(is, loadInfo.getSavePath(), info.getStartPos(),
					info.getEndPos());
		} catch (IOException e) {
			LogTools.e(LOG_TAG, e.getMessage(), e);
			failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum
					.getErrorMsg(context, MPErrorMsgEnum.IOEXCEPTION));
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogTools.e(LOG_TAG, e.getMessage(), e);
					failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum
							.getErrorMsg(context, MPErrorMsgEnum.IOEXCEPTION));
				}
			}

		}
		return mpHttpResult;
	}
	
	/**
	 * 暂停下载
	 */
	protected final void downloadPaused() {
		// A receiver built later with this DownloadInfo starts counting from the value saved here.
		info.setCompleteSize(mCompleteSize);
		LogTools.p(LOG_TAG,
				"[Method:writeToFile]  pause download,and completeSize:"
						+ mCompleteSize);
		if (mReceiveListener != null) {
			mReceiveListener.onPause(info);
		}
	}

	/**
	 * 下载出现错误
	 *
	 * @param code
	 * @param errorMsg
	 */
	protected final void failedDownload(int code, String errorMsg) {
		if (info != null) {
			info.setCompleteSize(mCompleteSize);
			info.setErrorCode(code);
			if (mReceiveListener != null) {
				mReceiveListener.onError(info, errorMsg);
			} else {
				LogTools.e(LOG_TAG,
						"[Method:failedDownload]  mReceiveListener is null,Please set ReceiveListener on Construct..");
			}
		}
	}

	/**
	 * <p>
	 * Description:下载完成后的处理工作,下载被取消时不处理
	 * </p>
	 *
	 */
	protected void finishDownload() {
		// Finish is reported when no runnable is bound or when the bound one was not cancelled; a
		// cancelled run reports nothing here.
		if (getBindRunable() == null
				|| (getBindRunable() != null && !getBindRunable().isCanceled())) {// 包括MPHttpRunable为null的情况
			LogTools
					.p(LOG_TAG,
							"[Method:writeToFile]  download over.....Is finish? ");
			if (info != null) {
				info.setCompleteSize(mCompleteSize);
				if (mReceiveListener != null) {
					mReceiveListener.onFinish(info);
				} else {
					LogTools
							.e(LOG_TAG,
									"[Method:finishDownload]  mReceiveListener is null,Please set ReceiveListener on Construct..");
				}
			}
		}
	}

	protected IDownloadReceiveListener getDownloadReceiveListener(){
		return mReceiveListener;
	}
	
	@Override
	protected String getExpectContentRange() {
		// The expected range is the slice's offsets joined by a dash, e.g. start 1024 and end 2047
		// give "1024-2047".
		return info.getStartPos()+"-"+info.getEndPos();
	}
	
	@Override
	protected boolean isContentRangeCorrect(Map<String, List<String>> headerFields){
		boolean isCorrect=true;
		// With a single thread only the start must match, e.g. "0-" for "0-146514/146515", and the
		// end is reset from the file size afterwards; with several threads or no LoadInfo the full
		// "start-end" must match.
		if(loadInfo==null||loadInfo.getThreadCount()!=1){
			isCorrect=super.isContentRangeCorrect(headerFields);
		}else{
			String contentRangeStr=getContentRange(headerFields).replace("bytes ", "");
				String startPosExpect=info.getStartPos()+"-";
				LogTools.p(LOG_TAG,"[Method:isContentRangeCorrect] contentRange:"+contentRangeStr+",expectStartPos:"+startPosExpect);
				if(!contentRangeStr.startsWith(startPosExpect)){
					isCorrect=false;
					LogTools.e(LOG_TAG,"[Method:isContentRangeCorrect] server return contentRange is occur error,contentRange:"+contentRangeStr);
				}
		}
		return isCorrect;
	}
	
	protected final boolean isDownloadPaused(){
		boolean ispaused = false;
		// A pause is detected only through a bound runnable that was cancelled, and downloadPaused
		// reports it before true is returned.
		if(getBindRunable()!=null&&getBindRunable().isCanceled()){//有MPHttpRunable绑定且已被取消
			ispaused=true;
		}
		if(ispaused){
			downloadPaused();
		}
		return ispaused;
	}
	
	protected boolean isStreamOutOfRange(){
		boolean isOutOfRange=false;
		// The limit is end minus start plus the bytes counted before this run, e.g. start 0, end
		// 1023 and 100 earlier bytes give 1123; the check runs before each chunk is written, so it
		// tests the count after the previous chunk.
		long needSize=info.getEndPos()-info.getStartPos()+info.getCompleteSize();
		isOutOfRange=mCompleteSize>needSize;
		if(isOutOfRange){
			LogTools.e(LOG_TAG,"[Method:isStreamOutOfRange]  comleteSize is more than need...mCompleteSize:"+mCompleteSize+",needSize:"+needSize);
			failedDownload(MPErrorMsgEnum.SERVER_EXCEPTION.code, MPErrorMsgEnum.getErrorMsg(getContext(), MPErrorMsgEnum.SERVER_EXCEPTION));
		}
		return isOutOfRange;
	}
	
	@Override
	protected void onRequestError(int code, String msg) {
		// Request errors, including missing range support found by the base class, are reported to
		// the listener as a failed download.
		failedDownload(code, msg);
	}

	/**
	 * 接收下载返回的结果
	 */
	@Override
	protected MPHttpResult receiveBPDownloadResult(MPHttpMethod methodImpl,
			MPHttpResult mpHttpResult) {
		if (methodImpl != null) {
			// A bound runnable is required here; without it, or without info or loadInfo, the
			// download fails with the unknown-error code.
			if (info != null && loadInfo != null && getBindRunable()!=null) {

				if (loadInfo.getSavePath() == null
						|| "".equals(loadInfo.getSavePath())) {
					LogTools.e(LOG_TAG,
							"[Method:writeToFile]  savepath is null ...");
					failedDownload(MPErrorMsgEnum.DOWNLOAD_SAVE_PATH_IS_NULL.code,
							MPErrorMsgEnum
									.getErrorMsg(
											getContext(),
										MPErrorMsgEnum.DOWNLOAD_SAVE_PATH_IS_NULL));
				} else {
					Map<String, List<String>> headerFields = methodImpl.getHeaderFields();
					// The save path is completed from Content-Disposition before anything is
					// written to it.
					dealFileSavePath(loadInfo, headerFields);
					long fileSize = getFileSize(headerFields);
					// The size read from the headers, which may be -1, replaces the stored size
					// whenever the two differ.
					if(fileSize!=loadInfo.getFileSize()){
						loadInfo.setFileSize(fileSize);// 设置文件大小
					}
							
					// With a single thread the end offset becomes the total size, so this slice
					// runs to the end of the file.
					if(loadInfo.getThreadCount()==1){//若仅启用单线程，则重新设置结束位置
						info.setEndPos(fileSize);
					}
						
					// 保存会话
					Commons.saveSSOCookie(getContext(), methodImpl);
					// Writing starts only after the path and size are settled and the cookie is
					// saved.
					mpHttpResult = dealDownloadResult(methodImpl,mpHttpResult);
				}
			} else {
				LogTools
						.e(LOG_TAG,
								"[Method:writeToFile]  info or loadInfo or runable is null...");
				failedDownload(MPErrorMsgEnum.UNKNOW_EXCEPTION.code, MPErrorMsgEnum
						.getErrorMsg(getContext(), MPErrorMsgEnum.UNKNOW_EXCEPTION));
			}
		}
		return mpHttpResult;
	}

	/**
	 * inputStream写入本地文件 (可根据需要重载)
	 *
	 * @param is
	 *            下载的流
	 * @param savePath
	 *            保存路径
	 * @param startPos
	 *            起始位置
	 * @param endPos
	 *            结束位置
	 * @throws IOException 
	 */
	protected void writeToLocalFile(InputStream is, String savePath,
			long startPos, long endPos) throws IOException {
		RandomAccessFile randomFile = null;
			try {
				int len = -1;
				File saveFile = getFileOfPath(savePath);
				// Mode "rwd" writes file content to the storage device on every write; seeking to
				// startPos puts this slice at its own offset, so several slices can fill one file.
				randomFile = new RandomAccessFile(saveFile, "rwd");
				randomFile.seek(startPos);
				LogTools.p(LOG_TAG,
						"[Method:writeToFile]  seek file position:" + startPos
								+ " start to write...");
				byte[] buffer = new byte[4096];
				// The pause check runs after a read but before the write, so a chunk read at the
				// moment of cancelling is dropped and not counted.
				while ((len = is.read(buffer)) != -1) {
					if (isDownloadPaused()) {
						break;
					}
					
					if(isStreamOutOfRange()){// 已按错误处理，不再通知完成
						// Returning here skips finishDownload, because the error has already been
						// reported.
						return;
					}
					randomFile.write(buffer, 0, len);
					countProgress(len);
				}
				// Reached both when the stream ends and after a pause break; finishDownload itself
				// skips runs that were cancelled.
				finishDownload();
			} catch (IOException exception) {
				throw exception;
			} finally {
				if (randomFile != null) {
					try {
						randomFile.close();
					} catch (IOException e) {
						LogTools.e(LOG_TAG, e.getMessage(), e);
						failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum
								.getErrorMsg(getContext(), MPErrorMsgEnum.IOEXCEPTION));
					}
				}
			}
		
	}


	/**
	 * Callbacks for one download slice; downloading receives the size of each written chunk, not
	 * the running total.
	 */
	public interface IDownloadReceiveListener {
		/**
		 * <p>
		 * Description: 下载完成时回调方法,完成时的工作项
		 * </p>
		 *
		 * @param info
		 *            下载信息
		 */
		void onFinish(DownloadInfo info);

		/**
		 * <p>
		 * Description: 下载时回调该方法
		 * </p>
		 *
		 * @param completedNum
		 *            完成数
		 */
		void downloading(int completedNum);

		/**
		 * <p>
		 * Description: 下载暂停回调该方法
		 * </p>
		 *
		 * @param info
		 *            下载信息
		 */
		void onPause(DownloadInfo info);

		/**
		 * <p>
		 * Description: 出现异常时回调该方法
		 * </p>
		 *
		 * @param info
		 *            包含异常错误码信息的下载信息
		 *
		 * @param handlerResult
		 *            处理结果
		 */
		void onError(DownloadInfo info, String handlerResult);

	}

}

/*
 * Streams an HTTP download response into the file named by the LoadInfo save path and reports
 * progress, success, failure or cancellation to an IDownloadListener. receiveDownloadResult hands
 * the response to dealDownloadResult, which reads the size and MD5 from the headers and checks
 * free space. When a size is known, it also records the download through DownloadDao before
 * writeToLocalFile copies the stream in 4096-byte chunks. Each chunk feeds downloadProgress, and
 * finishDownload then checks the byte count and MD5 to choose success or failure. The shared
 * hasFileSize flag turns off progress callbacks and database status writes when the server sends
 * no size.
 */
package com.huawei.mjet.request.download.normal.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.database.DownloadDao;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.utils.StringUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpResult;
import com.huawei.mjet.utility.Commons;
import com.huawei.mjet.utility.FileUtils;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * 通用下载接收器
 *
 */
public class FileDownloadReceiver extends AbsDownloadReceiver {
    
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String LOG_TAG = getClass().getSimpleName();
    
    private Context context;
    
    /**
     * Obtained lazily in saveLoadInfo or updateDownloadStatus; null until one of them runs with a
     * non-null context.
     */
    private DownloadDao dao = null;
    
    // 下载文件的相关信息
    private LoadInfo loadInfo;
    
    /**
     * Running byte total added up by downloadProgress; it is never reset, so reusing an instance
     * would carry the count into the next download.
     */
    private long mCompleteSize;
    
    /**
     * Last percentage computed; it starts at 0, so chunks that stay below 1% trigger no callback.
     */
    private int lastProgress;
    
    /**
     * Cleared by dealDownloadResult when no positive size arrives; once false, progress, status
     * 2/3/6 writes and the size check in finishDownload are all bypassed.
     */
    private boolean hasFileSize = true;
    
    // 下载反馈监听接口
    private IDownloadListener mDownloadListener;
    
    /**
     * 通用下载接受构造器
     * @param context        :context
     * @param loadInfo       环境保存
     * @param mListener      响应者
     * @param errorHandler   异常控制器
     */
    public FileDownloadReceiver(Context context, LoadInfo loadInfo, IDownloadListener mListener,
        IHttpErrorHandler errorHandler) {
        super(context, errorHandler);
        this.context = context;
        this.loadInfo = loadInfo;
        this.mDownloadListener = mListener;
    }
    
    /**
     * 获取文件大小
     * @param headerFields 响应头
     * @return 文件大小，未返回时为0
     * @throws NumberFormatException
     */
    private long getFileSize(Map<String, List<String>> headerFields) throws NumberFormatException {
        // The custom MEAP_File_Size header wins; Content-Length is read only when it is missing or
        // empty.
        String fileSizeStr = getHeaderField("MEAP_File_Size", headerFields);
        if (TextUtils.isEmpty(fileSizeStr)) {
            fileSizeStr = getHeaderField("Content-Length", headerFields);
        }
        // An empty value yields 0, which dealDownloadResult treats as unknown size; a non-numeric
        // value throws NumberFormatException, reported there as FAILED_GET_FILE_SIZE.
        return (TextUtils.isEmpty(fileSizeStr)) ? 0 : Long.valueOf(fileSizeStr);
    }
    
    /**
     * 保存下载文件的信息
     * @param loadInfo 保存下载文件的信息
     */
    private void saveLoadInfo(LoadInfo loadInfo) {
        if (context == null || loadInfo == null) {
            return;
        }
        if (dao == null) {
            dao = DownloadDao.getInstance(context);
        }
        try {
            // 保存下载信息前，如果已经该文件已经存在，清除该文件
            if (new File(this.loadInfo.getSavePath()).exists()) {
                boolean isDelete = FileUtils.deleteFile(this.loadInfo.getSavePath());
                if (!isDelete) {
                    // If the old file cannot be removed, failure is reported and the bound
                    // runnable is asked to cancel, and no database record is written.
                    failedDownload(MPErrorMsgEnum.FAILED_DELETE_FILE.code, MPErrorMsgEnum.getErrorMsg(context,
                        MPErrorMsgEnum.FAILED_DELETE_FILE));
                    if (getBindRunable() != null) {
                        getBindRunable().cancel();
                    }
                    return;
                }
            }
            // 保存下载信息前，如果数据库有相关下载信息，清除该下载信息
            if (dao.isHasLoadInfors(this.loadInfo.getUrlstring(), this.loadInfo.getParams())) {
                dao.deleteLoadInfo(this.loadInfo.getUrlstring(), this.loadInfo.getParams());
            }
            // A fresh record starts at status 0; this class later writes 2 on success, 3 on
            // failure and 6 on cancel.
            loadInfo.setDownloadStatus(0);
            // 支持断点续传
            loadInfo.setIsBreakPoints(1);
            dao.saveLoadInfo(loadInfo);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
            // Cancel is requested before the failure is reported, so the write loop sees the
            // cancel on its next chunk check.
            if(getBindRunable() != null) {
                getBindRunable().cancel();
            }
            failedDownload(MPErrorMsgEnum.FAILED_LOCAL_DATABASE.code, MPErrorMsgEnum.getErrorMsg(context,
                MPErrorMsgEnum.FAILED_LOCAL_DATABASE));
        }
    }
    
    /**
     * 刷新下载信息状态
     * @param status :下载资源的下载状态
     */
    private void updateDownloadStatus(int status) {
        if (context == null || loadInfo == null) {
            return;
        }
        // 异常情况下，dao为null
        if (dao == null) {
            dao = DownloadDao.getInstance(context);
        }
        // Set in memory before the database write, so loadInfo carries the new status even if the
        // update throws.
        loadInfo.setDownloadStatus(status);
        try {
            dao.updateLoadInfo(loadInfo);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
            // Status 3 comes only from failedDownload, so calling failedDownload again here would
            // recurse without end whenever the database keeps failing.
            if (status != 3) {
                failedDownload(MPErrorMsgEnum.FAILED_LOCAL_DATABASE.code, MPErrorMsgEnum.getErrorMsg(context,
                    MPErrorMsgEnum.FAILED_LOCAL_DATABASE));
            }
        }
    }
    
    /**
     * Chooses between an unsized write and a sized one that first checks space and stores a
     * record; all errors become failure callbacks instead of exceptions.
     */
    protected MPHttpResult dealDownloadResult(MPHttpMethod httpMethod, MPHttpResult httpResult) {
        InputStream responseStream = null;
        Map<String, List<String>> headerFields = httpMethod.getHeaderFields();
        try {
            long fileSize = getFileSize(headerFields);
            //MD5校验
            String md5Str = getMD5Str(headerFields);
            LogTools.p(LOG_TAG, "[Method:receiveDownloadResult]  normal download to request fileSize:" + fileSize);
            // A size of 0 (missing header) skips the space check and the database record; the
            // stream is written and only MD5 decides the outcome.
            if (fileSize <= 0) {
                LogTools.e(LOG_TAG, "[Method:dealDownloadResult]  Server is not return the fileSize...");
                hasFileSize = false;
                responseStream = httpMethod.getInputStream();
                writeToLocalFile(responseStream, loadInfo);
            } else {
                // 需要先确定本地剩余空间是否够用
                if (fileSize > FileUtils.getFreeBytes(loadInfo.getSavePath())) {
                    LogTools.e(LOG_TAG, MPErrorMsgEnum.getErrorMsg(context,MPErrorMsgEnum.USABLE_SPACE_NOT_ENOUGH));
                    failedDownload(MPErrorMsgEnum.USABLE_SPACE_NOT_ENOUGH.code, MPErrorMsgEnum.getErrorMsg(context,
                        MPErrorMsgEnum.USABLE_SPACE_NOT_ENOUGH));
                } else {
                    // Set before saveLoadInfo so the stored record holds the size and expected
                    // MD5.
                    loadInfo.setFileSize(fileSize);
                    loadInfo.setCheckStreamMD5(md5Str);
                    // 保存下载信息
                    saveLoadInfo(loadInfo);
                    // 保存下载响应内容流
                    responseStream = httpMethod.getInputStream();
                    if (loadInfo.getSavePath() != null && !loadInfo.getSavePath().equals("")) {
                        writeToLocalFile(responseStream, loadInfo);
                    } else {
                        failedDownload(MPErrorMsgEnum.DOWNLOAD_SAVE_PATH_IS_NULL.code, MPErrorMsgEnum.getErrorMsg(
                            context, MPErrorMsgEnum.DOWNLOAD_SAVE_PATH_IS_NULL));
                    }
                }
            }
        } catch (IOException e) {
            // Covers errors from opening the stream as well as errors rethrown by
            // writeToLocalFile.
            LogTools.e(LOG_TAG, e.getMessage(), e);
            failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum.getErrorMsg(
                context, MPErrorMsgEnum.IOEXCEPTION));
        } catch (NumberFormatException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
            failedDownload(MPErrorMsgEnum.FAILED_GET_FILE_SIZE.code, MPErrorMsgEnum.getErrorMsg(
                context, MPErrorMsgEnum.FAILED_GET_FILE_SIZE));
        } finally {
            // Closes the input on every branch; a close error is reported as a failure even after
            // a success callback has already gone out.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    LogTools.e(LOG_TAG, e.getMessage(), e);
                    failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum.getErrorMsg(
                        context, MPErrorMsgEnum.IOEXCEPTION));
                }
            }
        }
        // The result passes through unchanged; outcomes travel only through the listener.
        return httpResult;
    }
    
    /**
     * 更新下载进度
     * @param completeSize 已下载文件大小
     */
    protected void downloadProgress(long completeSize) {
        if (hasFileSize) {
            mCompleteSize += completeSize;
            if (loadInfo != null) {
                loadInfo.setCompleteSize(mCompleteSize);
                // Multiplying before dividing keeps integer precision: 1500 of 2000 bytes gives
                // 150000 / 2000 = 75.
                int progress = (int) ((mCompleteSize * 100) / loadInfo.getFileSize());
                if (progress != lastProgress) {
                    LogTools.i(LOG_TAG, "[Method:downloadProgress] progress:" + progress);
                    // Notifies only when no runnable is bound or the bound one is not canceled.
                    if (getBindRunable() == null || (getBindRunable() != null && !getBindRunable().isCanceled())) {
                        if (mDownloadListener != null) {
                            mDownloadListener.downloadProgress(loadInfo.getUrlstring(), progress, loadInfo
                                .getFileSize());
                        }
                    }
                }
                // Updated even when the callback was suppressed, so the same percentage is not
                // announced after a cancel.
                lastProgress = progress;
            }
        }
    }
    
    /**
     * 下载成功
     */
    protected void downloadSuccess() {
        LogTools.p(LOG_TAG, "[Method:downloadSuccess] download success....Yeah!!!" + loadInfo.getUrlstring());
        if (hasFileSize) {
            updateDownloadStatus(2);
        }
        // True only when a runnable is bound and canceled; the listener is then not told of
        // success.
        if (getBindRunable() != null && (getBindRunable() == null || getBindRunable().isCanceled())) {
            LogTools.p(LOG_TAG, "[Method:downloadSuccess] runalbe is canceled...");
        } else {
            if (mDownloadListener != null) {
                mDownloadListener.downloadSuccess(loadInfo.getUrlstring());
            }
        }
    }
    
    /**
     * 下载失败
     * @param errorCode 错误码
     * @param message   错误信息
     */
    protected void failedDownload(int errorCode, String message) {
        LogTools.p(LOG_TAG, "[Method:failedDownload]");
        if (hasFileSize) {
            updateDownloadStatus(3);
        }
        // Without loadInfo there is no URL to report, so the listener is skipped.
        if (mDownloadListener != null && loadInfo != null) {
            mDownloadListener.downloadFailure(loadInfo.getUrlstring(), errorCode, message);
        }
    }
    
    /**
     * 下载完成
     * <检查MD5是否一致>
     */
    protected void finishDownload() {
        LogTools.p(LOG_TAG, "[Method:finishDownload] download over ,is finish? " 
            + loadInfo.getUrlstring() + ",mCompleteSize:" + mCompleteSize);
        // With unknown size the MD5 check always runs; with known size it runs only on an exact
        // match, so 1999 of 2000 bytes goes to the branch below.
        if (hasFileSize == false || (hasFileSize && mCompleteSize == loadInfo.getFileSize())) {
            boolean isMD5Valid = StringUtils.checkDownloadFileMD5Str(loadInfo.getSavePath(), loadInfo.getCheckStreamMD5());
            if (!isMD5Valid) {
                failedDownload(MPErrorMsgEnum.FAILED_CHECK_FILE_MD5.code, MPErrorMsgEnum.getErrorMsg(
                    context, MPErrorMsgEnum.FAILED_CHECK_FILE_MD5));
            } else {
                downloadSuccess();
            }
        } else if (!isThreadCanceled()) {
            failedDownload(MPErrorMsgEnum.IOEXCEPTION.code, MPErrorMsgEnum.getErrorMsg(
                context, MPErrorMsgEnum.IOEXCEPTION));
        }
    }
    
    /**
     * 获取比较MD5字段
     * @param headerFields 响应头
     * @return MD5字段，没有时为空串
     */
    protected String getMD5Str(Map<String, List<String>> headerFields) {
        String md5String;
        if (headerFields == null) {
        	LogTools.p(LOG_TAG, "[Method:getMD5Str]  headers is null.." );
            md5String = "";
        } else {
            md5String = getHeaderField("MD5String", headerFields);
            LogTools.p(LOG_TAG, "[Method:getMD5Str]  md5String:" + md5String);
            // Null becomes an empty string, so callers never receive null.
            md5String = md5String == null ? "" : md5String;
        }
        return md5String;
    }
    
    /**
     * 判断下载线程是否取消
     * @return true 取消 false 未取消
     */
    protected boolean isThreadCanceled() {
        // With no bound runnable the download counts as never canceled.
        if (getBindRunable() != null && getBindRunable().isCanceled()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 文件下载取消
     */
    protected void onCanceled() {
        if (loadInfo != null) {
            LogTools.p(LOG_TAG, "[Method:onCanceled] cancel download.." + loadInfo.getUrlstring());
        } else {
            LogTools.p(LOG_TAG, "[Method:onCanceled] cancel download..");
        }
        if (hasFileSize) {
            updateDownloadStatus(6);
        }
    }
    
    @Override
    protected void onRequestError(int errorCode, String message) {
        // 下载的异常
        failedDownload(errorCode, message);
    }
    
    @Override
    protected MPHttpResult receiveDownloadResult(MPHttpMethod httpMethod, MPHttpResult httpResult) {
        LogTools.p(LOG_TAG, "[Method:receiveDownloadResult]  start..");
        if (httpMethod != null && loadInfo != null) {
            // 处理下载主体
            httpResult = dealDownloadResult(httpMethod, httpResult);
            // Runs after the body is handled, whether that ended in success or in a reported
            // failure.
            Commons.saveSSOCookie(context, httpMethod);
            LogTools.p(LOG_TAG, "[Method:receiveDownloadResult] saveSSOCookie..");
        }
        return httpResult;
    }
    
    /**
     * 写数据到下载文件内
     * @throws IOException
     */
    protected void writeToLocalFile(InputStream inStream, LoadInfo loadInfo) throws IOException {
        LogTools.p(LOG_TAG, "[Method:writeToLocalFile]");
        OutputStream out = null;
        try {
            String fileUrl = loadInfo.getSavePath();
            File file = new File(fileUrl);
            //检查文件是否存在，无则创建
            if(!file.exists()) {
                file = FileUtils.createFile(file.getAbsolutePath());
            }
            // createFile may yield null, turned into an IOException that dealDownloadResult
            // reports.
            if (null == file) {
                throw new IOException("Failed to create file....");
            }
            // Opened without append, so the file is rewritten from its first byte.
            out = new FileOutputStream(file);
            int len = -1;
            byte[] buf = new byte[4096];
            while ((len = inStream.read(buf)) != -1) {
                // 线程没有取消，继续
                if (!isThreadCanceled()) {
                    out.write(buf, 0, len);
                    downloadProgress(len);
                } else {
                    onCanceled();
                    break;
                }
            }
            // Reached after a normal end or a cancel break; finishDownload decides the outcome
            // from the byte count.
            finishDownload();
        } catch (IOException e) {
            // Rethrown so dealDownloadResult reports it as IOEXCEPTION.
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    throw e1;
                }
            }
        }
    }
}

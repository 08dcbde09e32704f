/*
 * Receives the download manager's callbacks and turns them into messages for the owner's
 * downloadHandler, ignoring events for other URLs. Failures fall into three cases. A report of no
 * breakpoint support restarts as a plain download. An IO error while breakpoints are supported
 * becomes a retriable timeout (10003). Anything else becomes a failure (10002).
 */
package com.huawei.mjet.upgrade.http;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.utility.LogTools;

/**
 * 升级断点下载监听类
 */
class MPUpgradeBPDownloadListener implements IDownloadListener {
    final MPUpgradeBPDownload owner;
    MPUpgradeBPDownloadListener(MPUpgradeBPDownload mpUpgradeBPDownload) {
        super();
        owner = mpUpgradeBPDownload;
    }

    @Override
    public void downloadFailure(String downloadUrl, int errorCode,
            String errorMsg) {
        if(owner.downloadUrl.equals(downloadUrl)){
            LogTools.e(owner.TAG, "[Method:downloadFailure]  Upgrade failure errorCode:"+errorCode+",errorMsg:"+errorMsg);
            // The breakpoint record is deleted before restarting, and because isSupportBreakpoints
            // is now false, startDownload takes the plain download path.
            if(errorCode == MPErrorMsgEnum.NOT_SUPPORT_BREAKPOINT.code){
                owner.isSupportBreakpoints = false;
                owner.downloadManager.deleteDownload(downloadUrl,owner.params);
                owner.startDownload(downloadUrl);
            }else if(owner.isSupportBreakpoints && errorCode == MPErrorMsgEnum.IOEXCEPTION.code) {
                // 超时
                owner.downloadHandler.obtainMessage(10003,errorMsg).sendToTarget();
            }else{
                // 下载失败
                owner.downloadHandler.obtainMessage(10002,errorMsg).sendToTarget();
            }
        }
    }

    @Override
    public void downloadProgress(String downloadUrl, int progress, long fileSize) {
        if(owner.downloadUrl.equals(downloadUrl)){
            // The size is stored first so that setDialogProgress can title the dialog when
            // progress reaches 1.
            owner.loadInfo.setFileSize(fileSize);
            owner.downloadHandler.obtainMessage(10005, progress, 0, fileSize).sendToTarget();
        }
    }

    @Override
    public void downloadSuccess(String downloadUrl) {
        if(owner.downloadUrl.equals(downloadUrl)){
            owner.downloadHandler.obtainMessage(10001).sendToTarget();
        }
        // Runs for any URL; threadPool is non-null here because startDownload creates it.
        owner.threadPool.destory();
        owner.downloadManager.setThreadPool(null);
    }

    @Override
    public void downloadCanceled(String downloadUrl) {
        // Any cancel, whatever its URL, also notifies the caller's handler with 1048581.
        if(owner.downloadUrl.equals(downloadUrl))
            owner.downloadHandler.obtainMessage(10004).sendToTarget();
        if(owner.upgradeHandler!=null){
            owner.upgradeHandler.obtainMessage(1048581).sendToTarget();
        }
    }
}

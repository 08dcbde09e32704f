package com.huawei.mjet.request.download.normal;

import android.content.Context;

import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;

/**
 * 创建下载任务的工厂类
 * 
 */
public interface IRunnableFactory {
    /**
     * 创建下载任务的对象。
     * 
     * @param context
     * @param info
     * @param l
     * @param errorhandler
     */
    AbsDownloadRunnable createDownloadRunnable(Context context, LoadInfo info,
            IDownloadListener l, IHttpErrorHandler errorhandler);
}

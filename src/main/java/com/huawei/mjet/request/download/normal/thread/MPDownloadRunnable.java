/*
 * Worker thread that downloads one file described by a LoadInfo in a single request. run stops on
 * cancellation or missing network, then builds a FileDownloadReceiver bound back to this runnable.
 * It hands a GET or POST method to DefaultHttpClient, and the receiver reads the response. Missing
 * network is reported straight to the listener with the NO_NETWORK code.
 */
package com.huawei.mjet.request.download.normal.thread;

import android.content.Context;

import com.huawei.mjet.request.client.DefaultHttpClient;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.receiver.FileDownloadReceiver;
import com.huawei.mjet.request.download.receiver.AbsDownloadReceiver;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.method.MPGetMethod;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.method.MPPostMethod;
import com.huawei.mjet.utility.LogTools;
import com.huawei.mjet.utility.NetworkUtils;

/**
 * Downloads a whole file in one request (no resume); FileDownloadReceiver writes it.
 */
public class MPDownloadRunnable extends AbsDownloadRunnable {

    /**
     * Uses getClass, so a subclass logs under its own name.
     */
    private final String LOG_TAG = getClass().getSimpleName();

    private Context context;

    private LoadInfo loadInfo;

    private IDownloadListener downloadListener;

    private IHttpErrorHandler httpErrorHandler;

    public MPDownloadRunnable(Context context, LoadInfo loadInfo, IDownloadListener downloadListener,
            IHttpErrorHandler httpErrorHandler) {
        this.context = context;
        this.loadInfo = loadInfo;
        this.downloadListener = downloadListener;
        this.httpErrorHandler = httpErrorHandler;
    }

    protected MPHttpMethod getHttpMethod() {
        // The request type matches ignoring case; null or any value other than POST gives a GET.
        // Only the POST address goes through getRequestUrl, which trims it and escapes spaces as
        // %20; the GET address is used as stored.
        if (loadInfo.getRequestType() != null && loadInfo.getRequestType().equalsIgnoreCase("POST")) {
            return new MPPostMethod(context, getRequestUrl(loadInfo.getUrlstring()), loadInfo.getParams());
        }
        return new MPGetMethod(context, loadInfo.getUrlstring(), loadInfo.getParams());
    }

    @Override
    public void run() {
        // A runnable cancelled before it starts, or one with no LoadInfo, ends without telling the
        // listener.
        if (loadInfo == null || isCanceled()) {
            return;
        }
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            LogTools.w(LOG_TAG, "[Method:run] no network");
            if (downloadListener != null) {
                downloadListener.downloadFailure(loadInfo.getUrlstring(), MPErrorMsgEnum.NO_NETWORK.code,
                        MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.NO_NETWORK));
            }
            return;
        }
        AbsDownloadReceiver receiver = new FileDownloadReceiver(context, loadInfo, downloadListener, httpErrorHandler);
        // Binding gives the receiver access to this runnable through getBindRunable.
        receiver.bindRunnable(this);
        // The returned result is ignored; the listener and the error handler were handed to the
        // receiver above.
        new DefaultHttpClient(context).executeHttpMethod(getHttpMethod(), receiver);
    }
}

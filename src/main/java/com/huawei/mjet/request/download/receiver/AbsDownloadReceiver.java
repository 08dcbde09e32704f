/*
 * Base receiver for downloads that sends a response with a 200 or 206 status to
 * receiveDownloadResult and every other outcome to onRequestError. Subclasses reach the bound
 * runnable through getBindRunable and read headers with getHeaderField. receiveHttpResult
 * disconnects the method when it finishes, so subclasses must be done with the stream before
 * receiveDownloadResult returns.
 */
package com.huawei.mjet.request.download.receiver;

import android.content.Context;

import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.method.MPHttpMethod;
import com.huawei.mjet.request.receiver.MPHttpReceiver;
import com.huawei.mjet.request.receiver.MPHttpResult;

import java.util.List;
import java.util.Map;

/**
 * Receiver of a download: a 200/206 response goes to receiveDownloadResult (which reads the stream),
 * anything else to onRequestError.
 */
public abstract class AbsDownloadReceiver extends MPHttpReceiver {

    private AbsDownloadRunnable bindRunnable;

    public AbsDownloadReceiver(Context context, IHttpErrorHandler errorHandler) {
        super(context, errorHandler);
    }

    public void bindRunnable(AbsDownloadRunnable runnable) {
        this.bindRunnable = runnable;
    }

    public AbsDownloadRunnable getBindRunable() {
        return bindRunnable;
    }

    /** First value of a header (name compared ignoring case), "" when absent. */
    protected String getHeaderField(String name, Map<String, List<String>> headers) {
        // Returns the first value of the first matching entry that has a non-null first value;
        // entries with an empty list or a null first value are skipped. A null map or a header
        // that is not found gives "" rather than null.
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null
                        && !entry.getValue().isEmpty() && entry.getValue().get(0) != null) {
                    return entry.getValue().get(0);
                }
            }
        }
        return "";
    }

    @Override
    public MPHttpResult receiveHttpResult(MPHttpMethod httpMethod, MPHttpResult httpResult) {
        try {
            int code = httpResult.getResponseCode();
            // Success needs both a response from excute and status 200 or 206 (partial content for
            // ranged requests); a 3xx, 4xx or 5xx goes to onRequestError. Headers are copied
            // before the stream is read so the subclass can use them.
            if (httpMethod != null && httpMethod.hasResponse() && (code == 200 || code == 206)) {
                httpResult.setHeaders(httpMethod.getHeaderFields());
                return receiveDownloadResult(httpMethod, httpResult);
            }
            // The message passed on is whatever text httpResult already held; this method reads no
            // error body.
            onRequestError(code, httpResult.getResult());
            return httpResult;
        } finally {
            // Runs whether receiveDownloadResult returns or throws, so the connection is closed in
            // both cases.
            if (httpMethod != null) {
                httpMethod.disconnect();
            }
        }
    }

    protected abstract void onRequestError(int code, String msg);

    protected abstract MPHttpResult receiveDownloadResult(MPHttpMethod httpMethod, MPHttpResult httpResult);
}

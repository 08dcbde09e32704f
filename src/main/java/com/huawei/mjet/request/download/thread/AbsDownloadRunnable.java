package com.huawei.mjet.request.download.thread;

/**
 * Base of the download workers; run in MPPriorityThreadPool (ordered by thread priority) or started directly.
 */
public abstract class AbsDownloadRunnable extends Thread {

    private volatile boolean canceled = false;

    private Object bindDownloader;

    @Override
    public abstract void run();

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void bindDownloader(Object downloader) {
        this.bindDownloader = downloader;
    }

    public Object getBindDownloader() {
        return bindDownloader;
    }

    /** Address for a POST download request: trimmed, spaces escaped. */
    protected String getRequestUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }
}

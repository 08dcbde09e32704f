/*
 * Routes every download, resumable or plain, through one shared manager instance. Each start call
 * builds a Downloader (resumable) or an MPFileDownloader (plain), puts it in downloadingMap under
 * a key made from the url and params, and hands it a LoadInfo; both kinds run on one lazily
 * created MPPriorityThreadPool. The manager registers itself as each downloader's manager
 * listener, so success, failure, cancel and progress come back here, where the caller's listener
 * is looked up in the map and finished entries are removed. Saved records are read and deleted
 * through DownloadDao and the downloader classes, all using getContext(), which is null until
 * setContext runs.
 */
package com.huawei.mjet.request.download;

import android.content.Context;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.request.download.breakpoints.Downloader;
import com.huawei.mjet.request.download.breakpoints.IBPGetFileSizeRunnableFactory;
import com.huawei.mjet.request.download.breakpoints.IBPRunnableFactory;
import com.huawei.mjet.request.download.database.DownloadDao;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.IRunnableFactory;
import com.huawei.mjet.request.download.normal.MPFileDownloader;
import com.huawei.mjet.request.download.utils.StringUtils;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.threadpool.MPPriorityThreadPool;
import com.huawei.mjet.utility.LogTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 提供统一下载接口（断点下载与普通下载，带优先级的线程池）
 */
public class MPDownloadManager implements IDownloadListener, IDownloadManager {

    /**
     * Resolved at run time, so a subclass logs under its own class name.
     */
    final String LOG_TAG = getClass().getSimpleName();

    /**
     * Handed to DownloadDao and to every new downloader; resetConfiguration leaves it in place, so
     * it survives later getInstance() calls.
     */
    protected Context mContext;

    // downloader的缓存map
    protected HashMap<String, Object> downloadingMap = new HashMap<String, Object>();

    /**
     * Passed to each downloader's constructor, so a later change reaches only downloaders created
     * afterwards; every getInstance() clears it.
     */
    protected IHttpErrorHandler errorInterface;

    /**
     * Runnable factory for resumable downloads started with skipMd5 true; resetConfiguration does
     * not clear it, so it persists across getInstance() calls.
     */
    private IBPRunnableFactory BPEDMRunnableFactory;

    public IBPRunnableFactory getBPEDMRunnableFactory() {
        return BPEDMRunnableFactory;
    }

    public void setBPEDMRunnableFactory(IBPRunnableFactory bPEDMRunnableFactory) {
        BPEDMRunnableFactory = bPEDMRunnableFactory;
    }

    // 断点下载任务factory
    private IBPRunnableFactory BPRunnableFactory;

    // 非断点下载任务factory
    private IRunnableFactory runanbleFactory;

    /**
     * File-size factory paired with BPEDMRunnableFactory for skipMd5 downloads; it is also kept
     * across getInstance() calls.
     */
    private IBPGetFileSizeRunnableFactory edmFileSizeRunnableFacotry;

    // 断点读取文件大小factory
    private IBPGetFileSizeRunnableFactory fileSizeRunnableFacotry;

    /**
     * deleteDownload treats getIsBreakPoints() == 0 (BREADPOINT_DOWNLOAD) as a resumable record
     * and any other value, such as NORMAL_DOWNLOAD, as a plain one.
     */
    public static final int NORMAL_DOWNLOAD = 1;

    public static final int BREADPOINT_DOWNLOAD = 0;

    public static final int INIT = 0;

    public static final int DOWNLOADING = 1;

    public static final int SUCCESS = 2;

    public static final int FAILURE = 3;

    public static final int PAUSE = 4;

    public static final int SOURCE_ERROR = 5;

    public static final int CANCEL = 6;

    public static final String REQUEST_GET = "GET";

    public static final String REQUEST_POST = "POST";

    /**
     * Thread count given to each new resumable Downloader; plain downloads do not use it.
     */
    private int threadCount = 1;

    // 同时进行的任务数
    private int thread_work_num = 1;

    /**
     * Protected so subclasses can exist; the shared instance comes only from InstanceHolder.
     */
    protected MPDownloadManager() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM
     * initializes a class only once.
     */
    private static class InstanceHolder {
        private static MPDownloadManager instance = new MPDownloadManager();
    }

    /**
     * Returns null when nothing is cached under url or the entry does not implement
     * IGetDownloadListener. The url goes through getDownloaderCacheKey(url), which by default
     * leaves it unchanged, so it must equal the url-with-params key that a start method stored.
     */
    private IDownloadListener getDownloadListener(String url) {
        Object obj = getDownloader(url);
        IDownloadListener listener = null;
        if (obj instanceof IGetDownloadListener) {
            listener = ((IGetDownloadListener) obj).getDowloadListener();
        }
        return listener;
    }

    /**
     * A missing key yields null rather than an exception.
     */
    private Object getDownloader(String url) {
        String cacheKey = getDownloaderCacheKey(url);
        Object obj = null;
        if (downloadingMap.containsKey(cacheKey)) {
            obj = downloadingMap.get(cacheKey);
        }
        return obj;
    }

    /**
     * Every call clears the error handler and the non-skipMd5 factories, so callers must set them
     * again after each getInstance() and before starting; the context, thread pool, counts and
     * skipMd5 factories survive.
     */
    public static synchronized MPDownloadManager getInstance() {
        InstanceHolder.instance.resetConfiguration();
        return InstanceHolder.instance;
    }

    /**
     * Goes through getInstance(), so it also resets the configuration before storing the context.
     */
    public static MPDownloadManager getInstance(Context context) {
        getInstance().setContext(context);
        return InstanceHolder.instance;
    }

    /**
     * Keyed the same way as getDownloader; a missing key is only logged.
     */
    private void removeDownloadFromCache(String url) {
        String cacheKey = getDownloaderCacheKey(url);
        if (downloadingMap.containsKey(cacheKey)) {
            downloadingMap.remove(cacheKey);

            LogTools.p(LOG_TAG, "[Method:removeDownloadFromCache]  cacheKey:" + cacheKey);
        } else {
            LogTools.p(LOG_TAG,
                    "[Method:removeDownloadFromCache]  not contains this cacheKey:" + cacheKey);

        }
    }

    /**
     * BPEDMRunnableFactory, edmFileSizeRunnableFacotry, mContext, threadPool and both thread
     * counts are left untouched.
     */
    private void resetConfiguration() {
        BPRunnableFactory = null;
        runanbleFactory = null;
        errorInterface = null;
        fileSizeRunnableFacotry = null;
    }

    /**
     * 更新正在下载任务的Listener
     * 
     * @param cacheKey
     * @param listener
     */
    private void updateDownloadLister(String cacheKey, IDownloadListener listener) {
        // Only Downloader and MPFileDownloader entries get the new listener; missing keys and
        // other values are ignored without notice.
        if (downloadingMap.containsKey(cacheKey)) {
            Object obj = downloadingMap.get(cacheKey);
            if (obj instanceof Downloader) {
                ((Downloader) obj).setDownloadListener(listener);
            } else if (obj instanceof MPFileDownloader) {
                ((MPFileDownloader) obj).setDownloadListener(listener);
            }
        }
    }

    @Override
    public void cancelDownload(String url) {
        cancelDownload(url, null);
    }

    @Override
    public void cancelDownload(String url, String params) {
        String cacheKey = StringUtils.getUrlWithParams(url, params);
        if (downloadingMap.containsKey(cacheKey)) {
            Object obj = downloadingMap.get(cacheKey);
            // A plain download is cancelled and a resumable one paused; either way the entry is
            // then removed.
            if (obj instanceof MPFileDownloader) {
                MPFileDownloader downloader = (MPFileDownloader) obj;
                downloader.cancelDownload();
            } else if (obj instanceof Downloader) {
                Downloader downloader = (Downloader) obj;
                downloader.pause();
            }

            downloadingMap.remove(cacheKey);
            LogTools.p(LOG_TAG, "[Method:cancelDownload]  The download is canceled.." + cacheKey);
        }
        // Runs whether or not the key was cached, so cancelling an unknown download still reaches
        // downloadCanceled.
        downloadCanceled(cacheKey);
    }

    @Override
    public boolean deleteDownload(String url) {
        return deleteDownload(url, null);
    }

    @Override
    public boolean deleteDownload(String url, String params) {
        // Ends true only when a record exists, its saved file existed and was deleted, and
        // removing the record raised no DbException.
        boolean isSuccess = false;
        LoadInfo info = getDownloadInfo(url, params);
        if (info != null) {
            String savePath = info.getSavePath();
            File file = new File(savePath);
            if (file.exists()) {
                isSuccess = file.delete();
            }

            try {
                // 0 is BREADPOINT_DOWNLOAD, so resumable records are removed through
                // Downloader.delete and all others through MPFileDownloader.delete.
                if (info.getIsBreakPoints() == 0) {
                    Downloader.delete(getContext(), url, params);
                } else {
                    MPFileDownloader.delete(getContext(), url, params);
                }
            } catch (DbException e) {
                LogTools.e(e);
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    @Override
    public void downloadCanceled(String url) {
        LogTools.p(LOG_TAG, "[Method:downloadCanceled]  download canceled.....");

        // The listener is read before the entry is removed, because once it is removed the lookup
        // returns null.
        IDownloadListener downloadListener = getDownloadListener(url);
        removeDownloadFromCache(url);

        if (downloadListener != null) {
            downloadListener.downloadCanceled(url);
        }
    }

    @Override
    public void downloadFailure(String url, int errorCode, String errorMsg) {
        LogTools.p(LOG_TAG, "[Method:downloadFailure]  download failure,errorCode:" + errorCode
                + ",errorMsg:" + errorMsg);
        // Same order as downloadCanceled: fetch the listener, drop the entry, then notify.
        IDownloadListener downloadListener = getDownloadListener(url);
        removeDownloadFromCache(url);

        if (downloadListener != null) {
            LogTools.i(LOG_TAG, "[Method:downloadFailure]  invoke callback...");
            downloadListener.downloadFailure(url, errorCode, errorMsg);
        }
    }

    @Override
    public void downloadProgress(String url, int progress, long totalPercent) {
        LogTools.i(LOG_TAG, "[Method:downloadProgress]  progress:" + progress);
        // Progress leaves the entry cached; only success, failure and cancel remove it.
        IDownloadListener downloadListener = getDownloadListener(url);
        if (downloadListener != null) {
            downloadListener.downloadProgress(url, progress, totalPercent);
        }
    }

    @Override
    public void downloadSuccess(String url) {
        LogTools.p(LOG_TAG, "[Method:downloadSuccess]  download success...." + url);
        // Fetched before removal, as in the other final callbacks; without a listener the result
        // is only logged.
        IDownloadListener downloadListener = getDownloadListener(url);
        removeDownloadFromCache(url);

        if (downloadListener != null) {
            LogTools.p(LOG_TAG, "[Method:downloadSuccess]  mDownloadListener called...");
            downloadListener.downloadSuccess(url);
        } else {
            LogTools
                    .e(LOG_TAG,
                            "[Method:downloadSuccess]  mDownloadListener is null,Please call setDownloadListener before start download..");
        }

    }

    @Override
    public void exitDownload() {
        // Pausing first stops every cached downloader and notifies its listener before the pool is
        // destroyed.
        pauseAllDownload();

        if (threadPool != null) {
            threadPool.destory();
        }
        // Nulling lets the next start call build a fresh pool from the current thread_work_num.
        threadPool = null;
        LogTools.p(LOG_TAG, "[Method:exitDownload]  exit....");
    }

    protected Context getContext() {
        // A missing context is only logged; null is still returned and passed on to DownloadDao
        // and the downloaders.
        if (mContext == null) {
            LogTools.e(LOG_TAG, "[Method:getContext]  Please invoke setContext...");
        }

        return mContext;
    }

    @Override
    public LoadInfo getDownloadInfo(String url, String params) {
        // Stays null when the DAO throws DbException or itself returns null.
        LoadInfo info = null;
        try {
            info =
                DownloadDao.getInstance(getContext()).getLoadInfo(url, params);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
        }
        return info;
    }

    @Override
    public List<LoadInfo> getDownloadListByType(String type) {
        List<LoadInfo> infos = null;
        try {
            infos = DownloadDao.getInstance(getContext()).getAllLoadInfosByType(type);
        } catch (DbException e) {
            LogTools.e(LOG_TAG, e.getMessage(), e);
        }

        // Never returns null: an exception or a null result gives an empty list.
        if (infos == null) {
            infos = new ArrayList<LoadInfo>();
        }
        return infos;
    }

    /**
     * 获取缓存中downloader的key
     * 
     * @param url
     * @return
     */
    protected String getDownloaderCacheKey(String url) {
        // Default key for callback lookups and removal is the url as given; subclasses may
        // override it.
        return url;
    }

    /**
     * 获取缓存中downloader的key
     * 
     * @param url
     * @param params
     * @return
     */
    protected String getDownloaderCacheKey(String url, String params) {
        // Key used by the start methods and isDownloading: url combined with params by
        // StringUtils.getUrlWithParams.
        return StringUtils.getUrlWithParams(url, params);
    }

    public IBPGetFileSizeRunnableFactory getEdmFileSizeRunnableFacotry() {
        return edmFileSizeRunnableFacotry;
    }

    /**
     * True only while an entry is cached; success, failure and cancel callbacks remove it, so a
     * finished download reports false.
     */
    public boolean isDownloading(String url, String params) {
        String cacheKey = getDownloaderCacheKey(url, params);

        return downloadingMap.containsKey(cacheKey);
    }

    @Override
    public void pauseAllDownload() {
        // downloadCanceled removes entries from the map, so iterate over a copy of the keys
        for (String key : new ArrayList<String>(downloadingMap.keySet())) {
            Object obj = downloadingMap.get(key);
            // Same split as cancelDownload: resumable downloads are paused, plain ones cancelled.
            if (obj instanceof Downloader) {
                Downloader downloader = (Downloader) obj;
                downloader.pause();
            } else if (obj instanceof MPFileDownloader) {
                ((MPFileDownloader) obj).cancelDownload();
            }
            // The entry is still present here, so downloadCanceled finds the caller's listener and
            // notifies it before removing the entry.
            downloadCanceled(key);
        }
        // Empties the map afterwards regardless of which keys downloadCanceled removed.
        downloadingMap.clear();
    }

    @Override
    public void pauseBPDownload(String url) {
        pauseBPDownload(url, null);
    }

    @Override
    public void pauseBPDownload(String url, String params) {
        // Behaves like cancelDownload: both kinds are stopped, the entry is dropped, and
        // downloadCanceled is called even for unknown keys.
        String cacheKey = StringUtils.getUrlWithParams(url, params);
        if (downloadingMap.containsKey(cacheKey)) {
            Object obj = downloadingMap.get(cacheKey);
            if (obj instanceof Downloader) {
                ((Downloader) obj).pause();
            } else if (obj instanceof MPFileDownloader) {
                ((MPFileDownloader) obj).cancelDownload();
            }

            downloadingMap.remove(cacheKey);
            LogTools.p(LOG_TAG, "[Method:pauseBPDownload]  The download is pause.." + cacheKey);
        }
        downloadCanceled(cacheKey);
    }

    /**
     * 恢复下载任务
     * 
     * @param url
     * @param params
     * @param listener
     */
    @Deprecated
    public void resumeBPDownload(String url, String params, IDownloadListener listener) {
        // Restarts through the five-argument overload with empty requestType and savePath, giving
        // fileSize 0, type null, priority 5 and skipMd5 false; if the key is still cached only the
        // listener changes.
        startBPDownload(url, params, "", "", listener);
    }

    /**
     * 设置断点读取文件大小runable的factory
     * 
     * @param fileSizeRunnableFacotry
     *            the fileSizeRunnableFacotry to set
     */
    @Override
    public void setBPGetFileSizeRunnableFactory(
            IBPGetFileSizeRunnableFactory fileSizeRunnableFacotry) {
        // Used only by resumable downloads started with skipMd5 false, and cleared by every
        // getInstance().
        this.fileSizeRunnableFacotry = fileSizeRunnableFacotry;
    }

    /**
     * 设置断点下载任务的factory
     * 
     * @param runnableFactory
     *            the runnableFactory to set
     */
    @Override
    public void setBPRunnableFactory(IBPRunnableFactory runnableFactory) {
        // Like the file-size factory, it applies only when skipMd5 is false and is cleared by
        // every getInstance().
        this.BPRunnableFactory = runnableFactory;
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setEdmFileSizeRunnableFacotry(
            IBPGetFileSizeRunnableFactory edmFileSizeRunnableFacotry) {
        // Used in place of fileSizeRunnableFacotry when skipMd5 is true.
        this.edmFileSizeRunnableFacotry = edmFileSizeRunnableFacotry;
    }

    /**
     * @param errorHandler
     *            错误接口
     */
    @Override
    public void setHttpErrorHandler(IHttpErrorHandler errorHandler) {
        // Only downloaders created after this call receive the handler.
        this.errorInterface = errorHandler;
    }

    /**
     * @param runnableFactory
     *            the runnableFactory to set
     */
    @Override
    public void setRunnableFactory(IRunnableFactory runnableFactory) {
        // Plain downloads only; read when each MPFileDownloader is created.
        this.runanbleFactory = runnableFactory;
    }

    /**
     * 设置线程数量
     * 
     * @param threadCount
     *            线程数量
     */
    @Override
    public void setThreadCount(int threadCount) {
        // Read when each resumable Downloader is created; running downloads keep the count they
        // started with.
        this.threadCount = threadCount;
    }

    /**
     * Created lazily by the first start call that finds it null; which start path creates it
     * decides whether a DownloadRejectedHandler is attached.
     */
    private MPPriorityThreadPool threadPool = null;

    /**
     * 设置线程池
     * 
     * @param threadPool
     */
    @Override
    public void setThreadPool(MPPriorityThreadPool threadPool) {
        // An injected pool is used as is, so thread_work_num has no effect until exitDownload
        // clears it.
        this.threadPool = threadPool;
    }

    /**
     * 设置下载任务最大并行数量   
     * 
     * @param thread_work_num
     */
    @Override
    public void setThreadWorkerCount(int thread_work_num) {
        // Applied only when the manager builds a new pool; an existing pool keeps its size.
        this.thread_work_num = thread_work_num;
    }

    @Deprecated
    public void startBPDownload(String url, String requestType, String savePath) {
        // Registers no listener: params null, fileSize 0, and via the later overloads type null,
        // priority 5 and skipMd5 false.
        startBPDownload(url, null, requestType, 0, savePath, null);
    }

    @Deprecated
    public void startBPDownload(String url, String requestType, String savePath, int priority,
            IDownloadListener listener) {
        // Fills params null and fileSize 0.
        startBPDownload(url, null, requestType, 0, savePath, priority, listener, false);
    }

    @Override
    public void startBPDownload(String url, String params, String requestType, long fileSize,
            String savePath, int priority, IDownloadListener listener, boolean skipMd5) {
        // Fills type null.
        startBPDownload(url, params, requestType, fileSize, savePath, null, priority, listener,
                skipMd5);
    }

    @Override
    public void startBPDownload(String url, String params, String requestType, long fileSize,
            String savePath, IDownloadListener listener) {
        // Continues to the typed overload, which supplies priority 5 and skipMd5 false.
        startBPDownload(url, params, requestType, fileSize, savePath, null, listener);
    }

    @Override
    public void startBPDownload(String url, String params, String requestType, long fileSize,
            String savePath, String type, int priority, IDownloadListener listener,
            boolean skipMd5) {
        String cacheKey = getDownloaderCacheKey(url, params);
        // A running key keeps its downloader; only the listener is swapped and the other arguments
        // are ignored.
        if (downloadingMap.containsKey(cacheKey)) {
            updateDownloadLister(cacheKey, listener);
            LogTools.p(LOG_TAG, "[Method:startBPDownload]  This file is dowloading....update listener...");
        } else {
            // This pool gets no rejection handler; the plain path attaches DownloadRejectedHandler
            // only when it is the one that creates the pool.
            if (threadPool == null) {
                threadPool =
                    new MPPriorityThreadPool(thread_work_num, 10, 3, TimeUnit.MILLISECONDS);
            }
            Downloader downloader =
                new Downloader(getContext(), threadCount, threadPool, errorInterface);
            downloader.setDownloadListener(listener);
            downloader.setManagerListener(this);
            downloader.setSkipMd5Checking(skipMd5);
            // skipMd5 true selects the EDM factory pair; if those were never set, the downloader
            // receives null factories.
            downloader.setBPRunnableFactory(skipMd5 ? BPEDMRunnableFactory : BPRunnableFactory);
            downloader.setBPGetFileSizeRunnableFactory(skipMd5 ? edmFileSizeRunnableFacotry
                    : fileSizeRunnableFacotry);
            // An out-of-range value such as 0 or 11 is only logged, and the downloader keeps its
            // own default priority.
            if (priority >= 1 && priority <= 10) {
                downloader.setPriority(priority);
            } else {
                LogTools.e(LOG_TAG, "[Method:startBPDownload]  priority out of range..");
            }
            // Stored before startDownload, so any callback the downloader makes through the
            // manager, even during startDownload, finds the entry and the caller's listener.
            downloadingMap.put(cacheKey, downloader);
            // No id is set here, unlike the plain path.
            LoadInfo loadInfo = new LoadInfo();
            loadInfo.setUrlstring(url);
            loadInfo.setRequestType(requestType);
            loadInfo.setParams(params);
            loadInfo.setFileSize(fileSize);
            loadInfo.setSavePath(savePath);
            loadInfo.setType(type);
            downloader.startDownload(loadInfo);
        }
    }

    @Override
    public void startBPDownload(String url, String params, String requestType, long fileSize,
            String savePath, String type, IDownloadListener listener) {

        // Default priority 5 and MD5 checking kept.
        startBPDownload(url, params, requestType, fileSize, savePath, type, 5, listener, false);
    }

    @Override
    public void startBPDownload(String url, String params, String requestType, String savePath,
            int priority, IDownloadListener listener, boolean skipMd5) {
        // Fills fileSize 0 and, through the next overload, type null.
        startBPDownload(url, params, requestType, 0, savePath, priority, listener, skipMd5);
    }

    @Override
    public void startBPDownload(String url, String params, String requestType, String savePath,
            IDownloadListener listener) {
        // Fills fileSize 0, then type null, priority 5 and skipMd5 false.
        startBPDownload(url, params, requestType, 0, savePath, listener);
    }

    @Deprecated
    public void startDownload(String url, String requestType, String savePath, int priority,
            IDownloadListener listener) {
        // Fills params null and type "".
        startDownload(url, null, requestType, savePath, "", priority, listener);
    }

    @Override
    public void startDownload(String url, String requestType, String savePath,
            IDownloadListener listener) {
        // Fills params null and type "", then priority 5 through the next overload.
        startDownload(url, null, requestType, savePath, "", listener);
    }

    @Override
    public void startDownload(String url, String params, String requestType, String savePath,
            int priority, IDownloadListener listener) {
        startDownload(url, params, requestType, savePath, "", priority, listener);
    }

    @Override
    public void startDownload(String url, String params, String requestType, String savePath,
            IDownloadListener listener) {
        startDownload(url, params, requestType, savePath, "", listener);
    }

    @Override
    public void startDownload(String url, String params, String requestType, String savePath,
            String type, int priority, IDownloadListener listener) {
        String cacheKey = getDownloaderCacheKey(url, params);
        // As on the resumable path, a running key only gets its listener updated.
        if (downloadingMap.containsKey(cacheKey)) {
            updateDownloadLister(cacheKey, listener);
            LogTools.p(LOG_TAG, "[Method:startDownload]  This file is dowloading....update listener...");
        } else {
            if (threadPool == null) {
                threadPool = new MPPriorityThreadPool(thread_work_num, 10, 3,
                        TimeUnit.MILLISECONDS, new DownloadRejectedHandler(this));
            }
            MPFileDownloader downloader = new MPFileDownloader(getContext(), threadPool, errorInterface);
            downloader.setDownloadListener(listener);
            downloader.setManagerListener(this);
            downloader.setRunanbleFactory(runanbleFactory);

            // Unlike startBPDownload, the priority is passed on without the 1 to 10 check.
            downloader.setPriority(priority);
            downloadingMap.put(cacheKey, downloader);
            LoadInfo loadInfo = new LoadInfo();
            loadInfo.setUrlstring(url);
            loadInfo.setParams(params);
            loadInfo.setRequestType(requestType);
            loadInfo.setSavePath(savePath);
            loadInfo.setType(type);
            // Each plain download gets a fresh random UUID as its record id.
            loadInfo.setId(UUID.randomUUID().toString());
            downloader.startDownload(loadInfo);
        }
    }

    @Override
    public void startDownload(String url, String params, String requestType, String savePath,
            String type, IDownloadListener listener) {

        // Default priority 5.
        startDownload(url, params, requestType, savePath, type, 5, listener);
    }

}

/*
 * Runs a single file download by turning a LoadInfo into a download task and submitting it to a
 * shared priority thread pool. startDownload checks the SD card and builds the task through the
 * optional IRunnableFactory, or else as an MPDownloadRunnable. It applies the stored priority when
 * that is within 1 to 10 and submits the task, which is kept in a field so cancelDownload can stop
 * it. The task receives the manager listener and the error handler, while the invoker listener is
 * only handed back through getDowloadListener. Listeners, factory and priority are read when
 * startDownload runs, so they must be set before it.
 */
package com.huawei.mjet.request.download.normal;

import android.content.Context;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.request.download.IDownloadListener;
import com.huawei.mjet.request.download.IGetDownloadListener;
import com.huawei.mjet.request.download.database.DownloadDao;
import com.huawei.mjet.request.download.model.LoadInfo;
import com.huawei.mjet.request.download.normal.thread.MPDownloadRunnable;
import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;
import com.huawei.mjet.request.error.IHttpErrorHandler;
import com.huawei.mjet.request.error.MPErrorMsgEnum;
import com.huawei.mjet.request.threadpool.MPPriorityThreadPool;
import com.huawei.mjet.utility.FileUtils;
import com.huawei.mjet.utility.LogTools;

/**
 * 本地下载（非断点）功能类，供文件下载功能使用。
 * 
 */
public class MPFileDownloader implements IGetDownloadListener {
    /**
     * 日志显示标记。
     */
    private final String LOG_TAG = getClass().getSimpleName();
    /**
     * 下载监听器。
     */
    private IDownloadListener invokerListener;
    /**
     * 本地下载任务线程。
     */
    private AbsDownloadRunnable thread = null;
    /**
     * 用于控制本地下载引擎的连接事件通知。
     */
    private IHttpErrorHandler errorInterface;
    /**
     * 预留功能，用于获取创建下载任务列表。
     */
    private IRunnableFactory runnableFactory = null;
    /**
     * 根据业务需求，提供了用于接收下载过程中各种事件的监听器。
     */
    private IDownloadListener managerLisner;
    /**
     * 本地下载线程池。
     */
    private MPPriorityThreadPool threadPool = null;
    /**
     * 下载文件所持有的优先级。
     */
    private int thread_priority = 5;

    /**
     * Passed to every task, and used to look up the SD card error message.
     */
    private Context context;

    /**
     * 构造函数。
     * 
     * @param context 窗口ACTIVITY
     * @param threadPool 下载文件的线程池
     * @param errorInterface 异常处理事件
     */
    public MPFileDownloader(Context context, MPPriorityThreadPool threadPool,
            IHttpErrorHandler errorInterface) {
        super();
        this.context = context;
        this.errorInterface = errorInterface;
        this.threadPool = threadPool;
    }

    /**
     * 删除传输记录。
     * 
     * @param context 窗口ACTIVITY
     * @param url 传输地址
     * @param params 传输的参数
     * @throws DbException
     */
    public static void delete(Context context, String url, String params) throws DbException {
        // Removes only the LoadInfo row for this url and params; DownloadInfo rows with the same
        // key are not deleted by this call.
        DownloadDao.getInstance(context).deleteLoadInfo(url, params);
    }

    /**
     * 通过文件信息，获取本地下载的任务线程。
     * 
     * @param info 文件信息
     * @return 本地下载任务线程
     */
    private AbsDownloadRunnable getDownloadRunnable(LoadInfo info) {
        // Without a factory the default MPDownloadRunnable is built; either way the task gets the
        // manager listener, not the invoker listener.
        return runnableFactory == null ? new MPDownloadRunnable(context, info,
                managerLisner, errorInterface) : runnableFactory.createDownloadRunnable(context,
                info, managerLisner, errorInterface);

    }

    /**
     * 取消下载任务。
     */
    public void cancelDownload() {
        // Only the most recently started task is held, so a task replaced by a later startDownload
        // cannot be cancelled from here.
        if (thread != null) {
            LogTools.p(LOG_TAG, "[Method:cancelDownload]  cancel normal download..");
            thread.cancel();
        } else {
            LogTools.e(LOG_TAG, "[Method:cancelDownload] Thread is null...");
        }
    }

    @Override
    public IDownloadListener getDowloadListener() {
        return invokerListener;
    }

    /**
     * 设置下载监听器。
     * 
     * @param downloadListener 下载监听器
     */
    public void setDownloadListener(IDownloadListener downloadListener) {
        this.invokerListener = downloadListener;
    }

    /**
     * 设置管理者监听器。
     * 
     * @param managerLisner 管理者监听器
     */
    public void setManagerListener(IDownloadListener managerLisner) {
        this.managerLisner = managerLisner;
    }

    /**
     * 设置下载文件所持有的优先级。
     * 
     * @param priority 优先级值 1～10
     */
    public void setPriority(int priority) {
        // Not range-checked here; startDownload ignores values outside 1 to 10.
        this.thread_priority = priority;
    }

    /**
     * 预留功能，用于获取创建下载任务列表。
     * 
     * @param runnableFactory IRunnableFactory对象
     */
    public void setRunanbleFactory(IRunnableFactory runnableFactory) {
        this.runnableFactory = runnableFactory;
    }

    /**
     * 开始下载。
     * 
     * @param info 本地下载文件的信息
     */
    public void startDownload(LoadInfo info) {
        // Fails early only when the path is under the SD card and the card is unavailable; a null
        // path, or one elsewhere, goes straight to task creation. On failure no task is made, the
        // previous task stays in the field, and nothing is reported if no manager listener is set.
        if (info.getSavePath() != null && info.getSavePath().startsWith(FileUtils.getSDCardPath()) &&
                !FileUtils.isSDCardAvailable()) {
            if (managerLisner != null) {
                managerLisner.downloadFailure(info.getUrlstring(), MPErrorMsgEnum.SDCARD_NOT_AVALIABLE.code,
                        MPErrorMsgEnum.getErrorMsg(context, MPErrorMsgEnum.SDCARD_NOT_AVALIABLE));
            }
        } else {
            thread = getDownloadRunnable(info);
            if (thread == null) {
                LogTools.e(LOG_TAG, "[Method:startDownload] thread is null,"
                        + "Please check IRunnableFactory.....");
            } else {
                if (threadPool != null) {
                    // A priority of 0 or 11, for example, is logged, and the task still runs with
                    // whatever priority it was created with.
                    if (thread_priority < 1 || thread_priority > 10) {
                        LogTools.e(LOG_TAG, "[Method:startDownload]  priority out of range..");
                    } else {
                        thread.setPriority(thread_priority);
                    }

                    threadPool.submit(thread);
                } else {

                    // The task has already been created and stored, so cancelDownload will target
                    // it even though it never runs.
                    LogTools.e(LOG_TAG, "[Method:startDownload] threadPool is destory,"
                            + "you must call startDownload to create threadPool.");
                }
            }
        }
    }
}

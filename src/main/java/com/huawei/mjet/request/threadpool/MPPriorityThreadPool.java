/*
 * Runs download tasks on a ThreadPoolExecutor whose waiting queue is a PriorityBlockingQueue
 * ordered by PRIORITY_ORDER, so when a thread frees up the waiting task with the highest priority
 * starts next. Tasks go in through submit, and destory tears the pool down.
 */
package com.huawei.mjet.request.threadpool;

import com.huawei.mjet.request.download.thread.AbsDownloadRunnable;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool whose waiting downloads run in order of their thread priority (highest first).
 */
public class MPPriorityThreadPool extends ThreadPoolExecutor {

    private static final Comparator<Runnable> PRIORITY_ORDER = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            // The reversed subtraction sorts in descending order. With priorities 8 and 3, compare
            // gives 3 - 8 = -5, so the task with priority 8 leaves the queue first. Tasks with
            // equal priorities have no fixed order.
            return getPriority(rhs) - getPriority(lhs);
        }

        private int getPriority(Runnable runnable) {
            // Any Runnable that is not an AbsDownloadRunnable ranks as Thread.NORM_PRIORITY (5).
            return runnable instanceof AbsDownloadRunnable ? ((AbsDownloadRunnable) runnable).getPriority()
                    : Thread.NORM_PRIORITY;
        }
    };

    public MPPriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        // The queue has no capacity bound; 11 is only its starting size. Once corePoolSize threads
        // exist, further tasks wait in the queue rather than starting threads up to
        // maximumPoolSize.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new PriorityBlockingQueue<Runnable>(11, PRIORITY_ORDER));
    }

    public MPPriorityThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new PriorityBlockingQueue<Runnable>(11, PRIORITY_ORDER), handler);
    }

    public void submit(AbsDownloadRunnable runnable) {
        // Calling execute directly keeps the AbsDownloadRunnable itself in the queue. The
        // inherited submit would wrap it in a FutureTask, which the comparator would rank as
        // normal priority.
        execute(runnable);
    }

    public void destory() {
        // Interrupts running tasks and drops the queued tasks that shutdownNow returns.
        shutdownNow();
    }
}

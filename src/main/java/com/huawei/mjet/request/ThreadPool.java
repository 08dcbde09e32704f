package com.huawei.mjet.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，当应用中需要开多个线程并发做任务的时候，可以通过该类管理开启的线程
 */
public class ThreadPool {
    /** The default number of threads in the pool */
    private static final int DEFAULT_POOL_SIZE = 4;

    /** The max number of threads in the pool */
    private static final int MAX_POOL_SIZE = 10;

    /**
     * The instance is created eagerly, but its executor is made lazily on first use.
     */
    private static ThreadPool instance = new ThreadPool();

    private ExecutorService executorService;

    private ThreadPool() {
    }

    /**
     * A pool recreated here after destroy has MAX_POOL_SIZE threads, not the size last passed to
     * init.
     */
    private void createExecutor() {
        if (executorService == null) {
            init(MAX_POOL_SIZE);
        }
    }

    /**
     * Get the instance of the threadpool.
     * 
     * @return the instance of the threadpool.
     */
    public static ThreadPool getInstance() {
        return instance;
    }

    /**
     * Destroy the threadpool.
     */
    public void destroy() {
        // Ensures a non-null executor before shutdownNow, which interrupts running tasks and drops
        // queued ones.
        createExecutor();
        executorService.shutdownNow();
        executorService = null;
    }

    /**
     * Execute the thread.
     * 
     * @param thread the thread to be executed.
     */
    public void execute(Runnable thread) {
        createExecutor();
        executorService.execute(thread);
    }

    /**
     * Init the with pool size.
     * 
     * @param poolSize the initial pool size.
     */
    public void init(int poolSize) {
        // Out-of-range sizes are clamped: 0 or less gives 4, and 15 gives 10.
        if (poolSize <= 0) {
            poolSize = DEFAULT_POOL_SIZE;
        } else if (poolSize > MAX_POOL_SIZE) {
            poolSize = MAX_POOL_SIZE;
        }

        // The pool has a fixed size, so tasks beyond the thread count wait in the queue.
        executorService = Executors.newFixedThreadPool(poolSize);
    }
}

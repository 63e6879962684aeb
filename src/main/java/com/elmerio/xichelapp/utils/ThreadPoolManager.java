/*
 * Keeps one process-wide ThreadPoolExecutor in static fields, built lazily. The singleton instance
 * only gives access to executeRunnable and shutdownExecutor. executeRunnable creates the pool on
 * first use or after shutdown, then submits. cancelThread drops a still-queued task.
 * shutdownExecutor stops the pool and clears the field, so the next submit builds a fresh pool
 * with the same settings.
 */
package com.elmerio.xichelapp.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 *
 *  线程池工具
 *
 *
 *   ThreadPoolManager.getInstance().executeRunnable(runnable);
 *
 */
public class ThreadPoolManager {

    private static final String TAG = "ThreadPoolManager";
    private static int corePoolSize = Runtime.getRuntime().availableProcessors();
    /**
     * Two threads per core plus one, e.g. 4 cores give 9.
     */
    private static int maximumPoolSize = corePoolSize * 2 + 1;
    private static long keepAliveTime = 1;
    private static TimeUnit unit = TimeUnit.HOURS;
    /**
     * With this unbounded queue the pool holds at most corePoolSize threads, since extra threads
     * are only added when the queue is full; AbortPolicy then rejects only after shutdown.
     */
    private static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    private static ThreadFactory threadFactory = Executors.defaultThreadFactory();
    private static RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();
    private static ThreadPoolExecutor executor;

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.instance;
    }

    private static class ThreadPoolManagerHolder {
        private static ThreadPoolManager instance = new ThreadPoolManager();
    }

    /**
     * 执行线程
     *
     * @param runnable
     */
    public void executeRunnable(Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                    keepAliveTime, unit, workQueue, threadFactory, handler);
        }
        executor.execute(runnable);
    }

    /**
     * 取消线程
     *
     * @param runnable
     */
    public static void cancelThread(Runnable runnable) {
        if (runnable != null && executor != null) {
            // Only tasks still waiting in the queue are removed; a task already running is not
            // interrupted.
            executor.remove(runnable);
        }
    }

    /**
     * 关闭线程池
     */
    public void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            // shutdown lets running and queued tasks finish but accepts no new ones.
            executor.shutdown();
            executor = null;
        }
    }
}

package com.brarinor.fwj.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理: 后台任务统一交给同一个线程池执行
 */
public class ThreadManager {

    private static ThreadPoolProxy poolProxy;

    public static synchronized ThreadPoolProxy getPoolProxy() {
        if (poolProxy == null) {
            int cpu = Runtime.getRuntime().availableProcessors();
            poolProxy = new ThreadPoolProxy(cpu + 1, cpu * 2 + 1, 5000);
        }
        return poolProxy;
    }

    public static class ThreadPoolProxy {
        private ThreadPoolExecutor executor;
        private final int corePoolSize;
        private final int maximumPoolSize;
        private final long keepAliveTime;

        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        private synchronized ThreadPoolExecutor getExecutor() {
            if (executor == null || executor.isShutdown()) {
                final AtomicInteger count = new AtomicInteger();
                executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "fwj-pool-" + count.incrementAndGet());
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
            return executor;
        }

        /**
         * 执行任务
         */
        public void execute(Runnable task) {
            if (task != null) {
                getExecutor().execute(task);
            }
        }

    }
}

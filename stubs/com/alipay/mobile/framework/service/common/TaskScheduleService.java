// Stand-in for the app framework's task service: runs tasks on a shared thread pool.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduleService {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public enum ScheduleType { NORMAL }

    /** The shared pool, whatever the type. */
    public ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        return (ThreadPoolExecutor) pool;
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, String name, long initialDelay, long period, TimeUnit unit) {
        return scheduler.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public void parallelExecute(Runnable task) {
        pool.execute(task);
    }

    public void parallelExecute(Runnable task, String name) {
        pool.execute(task);
    }
}

// Stand-in for the app framework's task service: runs tasks on a shared thread pool.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ExecutorService;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduleService {
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /** The framework's executor kinds. */
    public enum ScheduleType {
        NORMAL, IO, URGENT, RPC, URGENT_DISPLAY
    }

    private final Map<ScheduleType, ThreadPoolExecutor> executors = new EnumMap<>(ScheduleType.class);

    /** One pool for each kind, made when first asked for. */
    public synchronized ThreadPoolExecutor acquireExecutor(ScheduleType type) {
        ThreadPoolExecutor executor = executors.get(type);
        if (executor == null) {
            executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
            executors.put(type, executor);
        }
        return executor;
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, String name, long initialDelay, long period, TimeUnit unit) {
        return scheduler.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    private final OrderedExecutor orderedExecutor = new OrderedExecutor();

    /** The executor whose tasks of one key run in order. */
    public OrderedExecutor acquireOrderedExecutor() {
        return orderedExecutor;
    }

    public void parallelExecute(Runnable task) {
        pool.execute(task);
    }

    public void parallelExecute(Runnable task, String name) {
        pool.execute(task);
    }
}

// Stand-in for the app framework's task service: runs tasks on a shared thread pool.
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduleService {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public void parallelExecute(Runnable task) {
        pool.execute(task);
    }

    public void parallelExecute(Runnable task, String name) {
        pool.execute(task);
    }
}

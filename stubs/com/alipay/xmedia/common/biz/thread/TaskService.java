// Stand-in for the xmedia task service: one thread pool for each executor kind.
package com.alipay.xmedia.common.biz.thread;

import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum TaskService {
    INS;

    private final Map<APMTaskService.ExecutorServiceType, ExecutorService> executors =
            new EnumMap<>(APMTaskService.ExecutorServiceType.class);

    public synchronized ExecutorService getExecutor(APMTaskService.ExecutorServiceType type) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
            executors.put(type, executor);
        }
        return executor;
    }

    public void execute(APMTaskService.ExecutorServiceType type, Runnable task) {
        getExecutor(type).execute(task);
    }
}

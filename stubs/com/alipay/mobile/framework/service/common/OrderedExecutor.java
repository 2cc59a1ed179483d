// Stand-in for the framework's ordered executor: the tasks of one key run one after another, in order.
package com.alipay.mobile.framework.service.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderedExecutor {
    private final Map<String, ExecutorService> lanes = new HashMap<>();

    public synchronized void submit(String key, Runnable task) {
        ExecutorService lane = lanes.get(key);
        if (lane == null) {
            lane = Executors.newSingleThreadExecutor();
            lanes.put(key, lane);
        }
        lane.execute(task);
    }
}

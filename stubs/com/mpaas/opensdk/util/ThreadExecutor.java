// Stand-in for the mPaaS open SDK (open platform sign-in, not rebuilt): its background executor.
package com.mpaas.opensdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadExecutor {
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public Future<?> submit(Runnable runnable) {
        return mPool.submit(runnable);
    }
}

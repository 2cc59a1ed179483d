// Stand-in for the mini-program container kernel (host, not rebuilt): the default executors: UI posts to the main looper, the others share a cached pool.
package com.alibaba.ariver.kernel.common.service.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultExecutorService implements RVExecutorService {
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final Executor mUi = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    @Override
    public Executor getExecutor(ExecutorType type) {
        return type == ExecutorType.UI || type == ExecutorType.URGENT_DISPLAY ? mUi : mPool;
    }
}

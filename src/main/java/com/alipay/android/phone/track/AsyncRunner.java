package com.alipay.android.phone.track;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A worker thread that runs the tasks given to it one after another, in order (post). The static execute runs a
 * task on the SDK's shared executor: the one the host sets, else a pool of the runner's own.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class AsyncRunner {
    private static final String TAG = "AsyncRunner";
    private static Executor sExecutor;
    private ExecutorService mExecutor;

    /** Where the SDK's background tasks run. */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface Executor {
        void execute(Runnable runnable);
    }

    public static synchronized void setExecutor(Executor executor) {
        sExecutor = executor;
    }

    public static void execute(Runnable runnable) {
        Executor executor;
        synchronized (AsyncRunner.class) {
            if (sExecutor == null) {
                final ExecutorService pool = Executors.newCachedThreadPool(r -> new Thread(r, "AR3D_AsyncTask"));
                sExecutor = pool::execute;
            }
            executor = sExecutor;
        }
        executor.execute(runnable);
    }

    public synchronized void start() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "AR3D_AsyncRunner"));
        }
    }

    public synchronized void post(Runnable runnable) {
        if (mExecutor == null || mExecutor.isShutdown()) {
            LogUtil2.warn(TAG, "post after quit, dropped: " + runnable);
            return;
        }
        mExecutor.execute(runnable);
    }

    public synchronized void quit() {
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
    }

    public void shutdown() {
        quit();
    }
}

package com.alipay.android.phone.track;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A worker thread that runs the tasks given to it one after another, in order.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class AsyncRunner {
    private static final String TAG = "AsyncRunner";
    private ExecutorService mExecutor;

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

    public void execute(Runnable runnable) {
        post(runnable);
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

/*
 * Runs recognition work one task at a time on a single worker thread whose lifetime the caller
 * controls. open builds the pool, execute queues tasks in order, isEmpty reports whether nothing
 * is running, and close interrupts the work and drops the pool so that a later open starts fresh.
 * A call to execute between close and the next open is logged, not run.
 */
package com.alipay.mobile.scan.arplatform.camera;

import android.support.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.ArDegradeConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ScanTaskExecutor {
    public final static String TAG = "ScanTaskExecutor";
    private ThreadPoolExecutor executor;

    public void open() {
        // Swapping the thread factory right after construction still takes effect because a fixed
        // pool only creates its worker on the first execute. That worker is named "ARRecognize"
        // and, when the degrade flag is set, runs at minimum priority.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        executor.setThreadFactory(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread arRecognizeThread = new Thread(r, "ARRecognize");
                ArDegradeConfig arDegradeConfig = ArConfigManager.getInstance().getArDegradeConfig();
                if (arDegradeConfig != null && arDegradeConfig.lowerThreadPriority) {
                    Logger.d(TAG, "Lower recognize thread priority");
                    arRecognizeThread.setPriority(Thread.MIN_PRIORITY);
                }
                return arRecognizeThread;
            }
        });
        // Tasks rejected after shutdown are dropped silently instead of throwing to the caller.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        Logger.d(TAG, "Open Successfully : " + executor);
    }


    public void execute(final Runnable runnable) {
        if (executor != null) {
            executor.execute(runnable);
        } else {
            Logger.e(TAG, "Executor is dead", new Throwable());
        }
    }

    public boolean isEmpty() {
        // Sees only a task that is currently running, not queued ones; a closed executor reports
        // false.
        return executor != null && executor.getActiveCount() == 0;
    }

    public void close() {
        if (executor != null && !executor.isShutdown()) {
            try {
                // shutdownNow interrupts the running task and discards queued ones. Clearing the
                // field makes later execute calls log instead of submitting.
                executor.shutdownNow();
                Logger.d(TAG, "Shutdown Successfully : " + executor);
                executor = null;
            } catch (Exception e) {
                Logger.e(TAG, "Shutdown executor failed");
            }
        }
    }
}

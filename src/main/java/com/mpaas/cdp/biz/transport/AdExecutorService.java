/*
 * Provides one process-wide worker. A single daemon thread runs ad tasks in submission order, and
 * excuteOnUIThread moves work onto the main thread.
 */
package com.mpaas.cdp.biz.transport;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告任务线程：后台单线程执行，界面操作切回主线程
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdExecutorService {
    private static final AdExecutorService INSTANCE = new AdExecutorService();
    /**
     * Set once the initial space query returns, whether it succeeded or failed.
     */
    private static volatile boolean isInitCompleted = false;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mcdp");
        // Daemon, so that this thread alone never keeps the process alive.
        t.setDaemon(true);
        return t;
    });
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static AdExecutorService getInstance() {
        return INSTANCE;
    }

    public static void setIsInitCompleted(boolean completed) {
        isInitCompleted = completed;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void excuteOnUIThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the work is done before the call
        // returns. Otherwise the work is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}

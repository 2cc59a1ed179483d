// Stand-in for the mini-program container kernel (host, not rebuilt): runs work on the main thread or on the RVExecutorService's executors.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

public class ExecutorUtils {
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now when on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            sMain.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delayMillis) {
        sMain.postDelayed(runnable, delayMillis);
    }

    /** Runs now when off the main thread, else on the executor of the type. */
    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (isMainThread()) {
            execute(type, runnable);
        } else {
            runnable.run();
        }
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        RVProxy.get(RVExecutorService.class).getExecutor(type).execute(runnable);
    }

    /** The executor type of the current thread: UI on the main thread, else NORMAL. */
    public static String getCurrentScheduleType() {
        return isMainThread() ? ExecutorType.UI.name() : ExecutorType.NORMAL.name();
    }
}

/*
 * Finds the app at the top of the AppManager's stack from MapSDKProxyPool, and runs a Callable on
 * the main thread while the caller waits for its result. Off the main thread, a Ref carries the
 * result and a done flag between the posted task and the blocked caller.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Stack;
import java.util.concurrent.Callable;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVMapUtils {

    private static final String TAG = "RVMapUtils";

    public static App getTopApp() {
        AppManager mAppManager = MapSDKProxyPool.INSTANCE.appManager.get();
        if (mAppManager == null) {
            return null;
        }

        Stack<App> appStack = mAppManager.getAppStack();
        if (appStack == null) {
            return null;
        }

        // Locks the stack so the size check and lastElement see the same contents; the last
        // element is the top app.
        synchronized (appStack) {
            if (appStack.size() == 0) {
                return null;
            }

            return appStack.lastElement();
        }
    }

    public static String getTopAppId() {
        App topApp = getTopApp();
        if (topApp != null) {
            return topApp.getAppId();
        }
        return null;
    }

    /**
     * A null callable, or one that throws, yields null after logging.
     */
    public static <V> V callOnMain(final Callable<V> callable) {
        V result = null;
        if (callable != null) {
            if (ExecutorUtils.isMainThread()) {
                try {
                    result = callable.call();
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            } else {
                final Ref<V> ref = new Ref<>();
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ref.value = callable.call();
                        } catch (Throwable throwable) {
                            RVLogger.e(TAG, throwable);
                        } finally {
                            // Set in finally under the ref's lock so the waiter wakes even when
                            // the callable throws.
                            synchronized (ref) {
                                ref.done = true;
                                ref.notifyAll();
                            }
                        }
                    }
                });
                synchronized (ref) {
                    try {
                        // The loop covers a task that finished before wait began and spurious
                        // wakeups. An interrupt ends the wait, and the result may then still be
                        // null.
                        while (!ref.done) {
                            ref.wait();
                        }
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
                result = ref.value;
            }
        }
        return result;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    static class Ref<V> {
        public volatile V value;
        public volatile boolean done;
    }
}

// Stand-in for the beehive RPC helper: runs the call on a worker thread and tells the subscriber on the main thread.
package com.alipay.mobile.beehive.rpc;

import android.os.Handler;
import android.os.Looper;

public class RpcRunner<T> {
    /**
     * The config is kept but never read, so its showNetError and showWarn flags change nothing and
     * no network error or warning is shown.
     */
    private final RpcRunConfig config;
    private final RpcRunnable<T> runnable;
    private final RpcSubscriber<T> subscriber;

    public RpcRunner(RpcRunConfig config, RpcRunnable<T> runnable, RpcSubscriber<T> subscriber) {
        this.config = config;
        this.runnable = runnable;
        this.subscriber = subscriber;
    }

    public void start(final Object... args) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = runnable.execute(args);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (subscriber == null) {
                                return;
                            }
                            if (isSuccess(result)) {
                                subscriber.onSuccess(result);
                            } else {
                                subscriber.onFail(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (subscriber != null) {
                                subscriber.onException(e, new RpcTask(args));
                            }
                        }
                    });
                }
            }
        }, "rpc-runner").start();
    }

    private static boolean isSuccess(Object result) {
        if (result == null) {
            return false;
        }
        try {
            Object success = result.getClass().getField("success").get(result);
            return Boolean.TRUE.equals(success);
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }
}

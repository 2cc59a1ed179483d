package com.mpaas.mriver.engine.android;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;

import java.util.concurrent.CountDownLatch;

/**
 * The worker of an app whose JS runs in its pages' web views (no separate JS engine): it is ready
 * as soon as it is made, and holds the app it serves.
 */
public class MRWebWorker implements Worker {
    private final App mApp;
    private String mWorkerId;
    private volatile boolean mRenderReady;

    public MRWebWorker(App app, String workerId, CountDownLatch initLatch) {
        mApp = app;
        mWorkerId = workerId;
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    public App getApp() {
        return mApp;
    }

    @Override
    public void setWorkerId(String workerId) {
        mWorkerId = workerId;
    }

    @Override
    public String getWorkerId() {
        return mWorkerId;
    }

    @Override
    public void setRenderReady() {
        mRenderReady = true;
    }

    @Override
    public boolean isRenderReady() {
        return mRenderReady;
    }

    @Override
    public void destroy() {
        mRenderReady = false;
    }
}

// Stand-in for the mini-program container kernel (host, not rebuilt): the V8 JS worker (the V8 engine is not in the program; this one runs no JS).
package com.alibaba.ariver.legacy.v8worker;

import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class V8Worker implements Worker {
    private String mWorkerId;
    private boolean mRenderReady;

    public V8Worker(App app, String userAgent, List<PluginModel> plugins, HandlerThread handlerThread, CountDownLatch initLatch) {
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
    }
}

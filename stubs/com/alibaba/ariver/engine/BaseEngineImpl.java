// Stand-in for the mini-program container kernel (host, not rebuilt): the base of a render engine: its app id, parent node and the native bridge its renders use.
package com.alibaba.ariver.engine;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;

public abstract class BaseEngineImpl implements RVEngine {
    private final String mAppId;
    private final Node mParent;
    private final NativeBridge mBridge = new NativeBridge();
    private final EngineProxy mEngineProxy = new EngineProxy() {
        @Override
        public NativeBridge getBridge() {
            return mBridge;
        }
    };
    private boolean mDestroyed;

    public BaseEngineImpl(String appId, Node parent) {
        mAppId = appId;
        mParent = parent;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    public Node getNode() {
        return mParent;
    }

    @Override
    public void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback) {
    }

    @Override
    public void init(InitParams params, EngineInitCallback callback) {
    }

    @Override
    public EngineProxy getEngineProxy() {
        return mEngineProxy;
    }

    @Override
    public final void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            onDestroy();
        }
    }

    protected void onDestroy() {
    }
}

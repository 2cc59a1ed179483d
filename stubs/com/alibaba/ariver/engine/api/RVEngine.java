// Stand-in for the mini-program container kernel (host, not rebuilt): a render engine: makes an app's renders and its worker.
package com.alibaba.ariver.engine.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;

public interface RVEngine {
    String getAppId();

    void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback);

    boolean isReady();

    void init(InitParams params, EngineInitCallback callback);

    Render createRender(Activity activity, Node parent, CreateParams createParams);

    Worker createWorker(Context context, Node parent, String pageId, String debugSource);

    String getInstanceId();

    void destroy();

    EngineProxy getEngineProxy();

    /** What a render reaches of its engine: the bridge JS calls go through. */
    interface EngineProxy {
        com.alibaba.ariver.engine.api.bridge.NativeBridge getBridge();

        default Render getTopRender() {
            return null;
        }
    }
}

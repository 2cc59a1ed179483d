// Stand-in for the mini-program container kernel (host, not rebuilt): the legacy V8 JS worker, the same empty worker as
// com.alibaba.ariver.v8worker.V8Worker (the V8 engine is not in the program; it runs no JS).
package com.alibaba.ariver.legacy.v8worker;

import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class V8Worker extends com.alibaba.ariver.v8worker.V8Worker {
    public V8Worker(App app, String userAgent, List<PluginModel> plugins, HandlerThread handlerThread, CountDownLatch initLatch) {
        super(app, userAgent, plugins, handlerThread, initLatch);
    }
}

/*
 * Builds a Worker for a requested WorkerType by choosing the concrete engine class, then stamps
 * the given worker id onto it.
 */
package com.mpaas.mriver.engine.worker;

import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.engine.android.MRWebWorker;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class NXWorkerFactory implements WorkerFactory {

    @Override
    public Worker createWorker(WorkerType type, App app, String userAgent, String workerId, List<PluginModel> plugins, HandlerThread handlerThread, CountDownLatch initLatch) {
        Worker worker = null;
        if (type == WorkerType.JSIWorker) {
            // JSIWorker maps to the non-legacy V8Worker class, which takes the user agent,
            // plugins, thread and latch.
            worker = new V8Worker(app, userAgent, plugins, handlerThread, initLatch);
            worker.setWorkerId(workerId);
        } else if (type == WorkerType.V8Worker) {
            // The V8Worker type maps to the class in the legacy package, given the same arguments.
            worker = new com.alibaba.ariver.legacy.v8worker.V8Worker(app, userAgent, plugins, handlerThread, initLatch);
            worker.setWorkerId(workerId);
        } else if (type == WorkerType.WebWorker) {
            // The web worker gets only the app, id and latch; userAgent, plugins and handlerThread
            // go unused on this path.
            worker = new MRWebWorker(app, workerId, initLatch);
            worker.setWorkerId(workerId);
        }
        // Null when type is null, since no branch matches.
        return worker;
    }
}

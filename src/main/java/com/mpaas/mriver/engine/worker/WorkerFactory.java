/*
 * Declares the contract for creating Worker instances by kind, with the kinds listed in a nested
 * enum.
 */
package com.mpaas.mriver.engine.worker;

import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public interface WorkerFactory extends Proxiable {
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
    enum WorkerType {
        /**
         * NXWorkerFactory builds a distinct class for each of these three values.
         */
        JSIWorker, V8Worker, WebWorker
    }

    /**
     * NXWorkerFactory passes the latch straight through to the created worker's constructor.
     */
    Worker createWorker(WorkerType type, App app, String userAgent, String workerId, List<PluginModel> plugins, HandlerThread handlerThread, CountDownLatch initLatch);
}

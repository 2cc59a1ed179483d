/*
 * Engine for the web container. It is ready at once, reports init success synchronously after the
 * base init, creates an MRRender per page and picks a worker per app from start params and UC
 * bundle availability. setup does nothing and getInstanceId returns null.
 */
package com.mpaas.mriver.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.engine.android.MRWebWorker;
import com.mpaas.mriver.engine.worker.WorkerFactory;
import com.mpaas.mriver.nebula.api.uc.MRUCService;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class MREngineImpl extends BaseEngineImpl {

    private static final String TAG = "MrAriverEngine:MREngineImpl";


    public MREngineImpl(String appId, Node parent) {
        super(appId, parent);
    }

    @Override
    public void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback engineSetupCallback) {

    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void init(InitParams params, EngineInitCallback callback) {
        super.init(params, callback);
        // The callback fires right after super.init on the same thread, with success true and no
        // error, so nothing asynchronous is awaited.
        callback.initResult(true, null);
    }

    @Override
    public Render createRender(Activity activity, Node parent, CreateParams pageCreateParams) {
        // The parent node is cast to Page, so callers must pass a Page or a ClassCastException is
        // thrown.
        return new MRRender(this, activity, (Page) parent, pageCreateParams);
    }

    @Override
    public Worker createWorker(Context activity, Node parent, String pageId, String debugSource) {

        // The App is found by walking up from the parent node; a null result fails on the next
        // line.
        final App app = parent.bubbleFindNode(App.class);
        AppModel appModel = app.getData(AppModel.class);
        // Plugins stay null when the app has no AppModel or no app info.
        List<PluginModel> plugins = appModel == null || appModel.getAppInfoModel() == null ? null : appModel.getAppInfoModel().getPlugins();

        // Without an mrWorkerType start param the default is JSIWorker; for example, no param with
        // the UC bundle present gives JSIWorker.
        String workerTypeName = BundleUtils.getString(app.getStartParams(), "mrWorkerType", WorkerFactory.WorkerType.JSIWorker.name());
        // without the UC bundle only the web worker is available
        if (!MRUCService.getInstance().hasUCBundle()) {
            workerTypeName = WorkerFactory.WorkerType.WebWorker.name();
        }
        RVLogger.d(TAG, "workerTypeName: " + workerTypeName);
        // valueOf throws IllegalArgumentException if mrWorkerType holds a name that is not a
        // WorkerType constant.
        WorkerFactory.WorkerType workerType = WorkerFactory.WorkerType.valueOf(workerTypeName);
        Worker worker = RVProxy.get(WorkerFactory.class).createWorker(workerType,
                app, debugSource, pageId, plugins, null, null);
        // Falls back to MRWebWorker when the factory returns null for the requested type.
        if (worker == null){
            worker = new MRWebWorker(app, pageId, null);
        }
        // Whichever path produced the worker, it is marked render-ready before being returned.
        worker.setRenderReady();
        return worker;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getInstanceId() {
        return null;
    }
}

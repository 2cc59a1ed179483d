// Stand-in for the mini-program container kernel (host, not rebuilt): the base prepare controller: finds the app model (app info manager) and finishes, or moves to error.
package com.alibaba.ariver.resource.prepare.controller;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;

public abstract class BasePrepareController implements PrepareController {
    protected PrepareContext context;
    protected PrepareCallback callback;
    protected boolean errorIntercepted;

    public void bindContext(PrepareContext context, PrepareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void start() {
        AppModel appModel = context.getAppModel();
        if (appModel == null) {
            moveToError(new PrepareException("1", "no app info for " + context.getAppId()));
            return;
        }
        onGetAppInfo(appModel);
        callback.prepareFinish(context.getPrepareData(), appModel, context.getStartParams(), context.getSceneParams());
    }

    @Override
    public void moveToError(PrepareException prepareException) {
    }

    public void onGetAppInfo(AppModel appInfo) {
        context.setAppModel(appInfo);
    }
}

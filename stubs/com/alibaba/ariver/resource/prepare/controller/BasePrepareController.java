// Stand-in for the mini-program container kernel (host, not rebuilt): the base prepare controller: finds the app's
// model (stored, else from the app updater the manifest's rules give), then finishes, or moves to error.
package com.alibaba.ariver.resource.prepare.controller;

import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;

import java.util.List;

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
        if (context.getAppModel() != null) {
            finish(context.getAppModel());
            return;
        }
        IAppUpdater updater = AppUpdaterFactory.getUpdater(context.getAppId(), context.getStartParams());
        if (updater == null) {
            moveToError(new PrepareException("1", "no app info for " + context.getAppId()));
            return;
        }
        updater.updateApp(new UpdateAppParam(context.getAppId(), null), new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> appModels) {
                if (appModels != null) {
                    for (AppModel appModel : appModels) {
                        if (context.getAppId().equals(appModel.getAppId())) {
                            finish(appModel);
                            return;
                        }
                    }
                }
                moveToError(new PrepareException("1", "no app info for " + context.getAppId()));
            }

            @Override
            public void onError(UpdateAppException e) {
                moveToError(new PrepareException(e.getCode(), e.getMessage()));
            }
        });
    }

    private void finish(AppModel appModel) {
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

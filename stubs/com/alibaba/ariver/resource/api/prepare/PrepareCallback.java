// Stand-in for the mini-program container kernel (host, not rebuilt): the outcome of an app's preparation.
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

public interface PrepareCallback {
    void prepareFinish(PrepareData prepareData, AppModel appModel, Bundle startParams, Bundle sceneParams);

    void prepareAbort();

    void prepareFail(PrepareData prepareData, PrepareException exception);
}

// Stand-in for the mini-program container kernel (host, not rebuilt): an app's preparation: its id, start and scene params, the app model found and the entry.
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;

public class PrepareContext {
    public String degradeUrl;
    private final String mAppId;
    private final Bundle mStartParams;
    private final Bundle mSceneParams;
    private final PrepareData mPrepareData = new PrepareData();
    private AppModel mAppModel;
    private EntryInfo mEntryInfo;

    public PrepareContext(String appId, Bundle startParams, Bundle sceneParams) {
        mAppId = appId;
        mStartParams = startParams;
        mSceneParams = sceneParams;
        mPrepareData.setAppId(appId);
    }

    public String getAppId() {
        return mAppId;
    }

    public Bundle getStartParams() {
        return mStartParams;
    }

    public Bundle getSceneParams() {
        return mSceneParams;
    }

    public PrepareData getPrepareData() {
        return mPrepareData;
    }

    public AppModel getAppModel() {
        return mAppModel;
    }

    public void setAppModel(AppModel appModel) {
        mAppModel = appModel;
    }

    public EntryInfo getEntryInfo() {
        return mEntryInfo;
    }

    public void setEntryInfo(EntryInfo entryInfo) {
        mEntryInfo = entryInfo;
    }
}

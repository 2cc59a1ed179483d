package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered callbacks and tells them of an app's hide and exit.
 */
public class AppLifeCycleManagerImpl implements RVToolsAppLifeCycleManager {
    private final List<RVToolsAppLifeCycleCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        mCallbacks.remove(callback);
    }

    public void notifyAppHide(App app) {
        for (RVToolsAppLifeCycleCallback callback : mCallbacks) {
            callback.onAppHide(app);
        }
    }

    public void notifyAppExit(App app) {
        for (RVToolsAppLifeCycleCallback callback : mCallbacks) {
            callback.onAppExit(app);
        }
    }
}

/*
 * Holds a registry of app lifecycle callbacks in a copy-on-write list. Iterating the list never
 * conflicts with registration happening on another thread.
 */
package com.alibaba.ariver.tools.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the callbacks registered for the apps' hide and exit.
 */
public class AppLifeCycleManagerImpl implements RVToolsAppLifeCycleManager {
    private final List<RVToolsAppLifeCycleCallback> mCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        // Null and already-registered callbacks are ignored, so each callback appears at most
        // once.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback) {
        mCallbacks.remove(callback);
    }
}

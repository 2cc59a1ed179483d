package com.mpaas.mriver.integration.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;

/**
 * The Android side of a mini-program: the activity it runs in (the container's own activity, or
 * the host activity of its fragment).
 */
public class MriverAppContext implements AppContext {
    private final App mApp;
    private final FragmentActivity mActivity;

    public MriverAppContext(App app, FragmentActivity activity) {
        mApp = app;
        mActivity = activity;
    }

    public App getApp() {
        return mApp;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }
}

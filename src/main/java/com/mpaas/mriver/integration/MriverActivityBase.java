/*
 * Hosts a mini app inside a FragmentActivity by building an ActivityHelper in onCreate and
 * forwarding lifecycle, key, intent, permission and result callbacks to it. The helper is created
 * with an overridden createAppContext that wraps its app in a MriverAppContext bound to this
 * activity. Every forwarding method dereferences activityHelper without a null check, so none may
 * run before onCreate assigns it. The nested Main subclass is the concrete class that
 * MriverStartClientProxy launches.
 */
package com.mpaas.mriver.integration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.integration.app.MriverAppContext;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
@SuppressLint("Registered")
public class MriverActivityBase extends FragmentActivity {

    protected ActivityHelper activityHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createAppContext ignores its app and activity arguments, taking the app from getApp()
        // and the context owner from this outer activity.
        activityHelper = new ActivityHelper(this) {
            @Override
            protected AppContext createAppContext(App app, FragmentActivity activity) {
                return new MriverAppContext(getApp(), MriverActivityBase.this);
            }
        };
        // Parameters are read from the launching intent before the layout is set and before the
        // helper's onCreate runs.
        activityHelper.setupParams(getIntent());
        setContentView(R.layout.layout_mriver_main);
        activityHelper.onCreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called; the helper's return value alone decides whether the key
        // counts as handled.
        return activityHelper.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        activityHelper.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        activityHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        activityHelper.finishAndRemoveTask();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the activity is already marked finishing when the helper is
        // told.
        activityHelper.finish();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the helper is torn down before super.onDestroy rather than
        // after it.
        activityHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityHelper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityHelper.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        activityHelper.onUserLeaveHint();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        activityHelper.onUserInteraction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        activityHelper.onConfigurationChanged(newConfig);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public static class Main extends MriverActivityBase {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // Adds nothing to the base onCreate.
            super.onCreate(savedInstanceState);
        }
    }

}

/*
 * Answers the engine's environment queries for this host. The application context and the top
 * activity come from `MRSetupComposer.current()`. `getResources` and `getProductVersion` go
 * through `getApplicationContext`, so they depend on that composer already holding an application.
 * The remaining queries return fixed values.
 */
package com.mpaas.mriver.integration.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.setup.MRSetupComposer;

import java.lang.ref.WeakReference;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class NebulaEnvironmentService implements RVEnvironmentService {

    @Override
    public Application getApplicationContext() {
        return MRSetupComposer.current().getApplicationContext();
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        Activity topActivity = MRSetupComposer.current().getTopActivity();
        // Wrapping the activity in a `WeakReference` keeps callers from holding it alive. A null
        // top activity gives a reference whose `get()` is null.
        return new WeakReference<>(topActivity);
    }

    @Nullable
    @Override
    public String extractAppIdFromUrl(String s) {
         return null;
    }

    @Override
    public int getLpid() {
        return 0;
    }

    @Override
    public boolean isBackgroundRunning() {
        return false;
    }

    @Override
    public Resources getResources(@Nullable String appId) {
        // The `appId` is ignored, so every app receives the host application's resources.
        return getApplicationContext().getResources();
    }

    @Override
    public void openUrl(String url) {
    }

    @Override
    public String getProductVersion() {
        String version = null;
        try {
            // Reads the `versionName` of the host's own package; flag 0 requests no extra package
            // data. Any failure, including a missing context, is logged and yields null.
            version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            RVLogger.e("Ariver", "getVersion error!", e);
            version = null;
        }
        return version;
    }

    @Override
    public String convertPlatform(String s) {
        // Maps only two codes: "1" gives "AP" and "2" gives "TB". Any other string, or null, gives
        // null because the `equals` calls are made on the literals.
        return "1".equals(s) ? "AP" : ("2".equals(s) ? "TB" : null);
    }

    @Override
    public String getAppExternalStoragePath() {
        return null;
    }

    @Override
    public String defaultPlatform() {
        return null;
    }

    @Override
    public String getAppName() {
        return "MP";
    }

    @Override
    public String getAppGroup() {
        return "AriverApp";
    }

    @Override
    public String getAppLanguage() {
        return null;
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public String getAppRegion() {
        return null;
    }

    @Override
    public String getAppCurrency() {
        return null;
    }

    @Override
    public int getAppLayoutDirection() { return 0; }
}

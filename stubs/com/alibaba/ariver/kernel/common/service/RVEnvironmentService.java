// Stand-in for the mini-program container kernel (host, not rebuilt): the container's environment (context, top activity, product).
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.lang.ref.WeakReference;

public interface RVEnvironmentService extends Proxiable {
    Application getApplicationContext();

    WeakReference<Activity> getTopActivity();

    String extractAppIdFromUrl(String url);

    int getLpid();

    boolean isBackgroundRunning();

    Resources getResources(String appId);

    void openUrl(String url);

    String getProductVersion();

    String convertPlatform(String platform);

    String getAppExternalStoragePath();

    String defaultPlatform();

    String getAppName();

    String getAppGroup();

    String getAppLanguage();

    String getProductId();

    String getAppRegion();

    String getAppCurrency();

    int getAppLayoutDirection();
}

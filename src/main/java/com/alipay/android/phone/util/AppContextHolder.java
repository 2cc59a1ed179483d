/*
 * Gives static code a Context without one being passed in, by asking the framework's launcher
 * agent for its application context on each call.
 */
package com.alipay.android.phone.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The application context, as the framework holds it.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class AppContextHolder {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}

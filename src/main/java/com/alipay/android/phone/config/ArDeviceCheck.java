/*
 * Checks the GL ES version the device declares, returning false when no app context is known.
 */
package com.alipay.android.phone.config;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Whether the device can run the AR engine: OpenGL ES 3.0 or newer.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class ArDeviceCheck {
    public static boolean isSupported() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in its high 16 bits, so 0x30000 is 3.0 and
        // 0x20000 (2.0) fails.
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }
}

package com.alipay.android.phone.alice;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Loads the ant3d engine's native library once. Where the library is absent it loads nothing and says so; the
 * native methods then stay unbound.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class NativeLibraryLoader {
    private static final String TAG = "NativeLibraryLoader";
    private static Boolean sLoaded;

    public static synchronized boolean load() {
        if (sLoaded == null) {
            try {
                System.loadLibrary("ant3d");
                sLoaded = true;
            } catch (Throwable t) {
                LogUtil2.warn(TAG, "ant3d library absent: " + t);
                sLoaded = false;
            }
        }
        return sLoaded;
    }
}

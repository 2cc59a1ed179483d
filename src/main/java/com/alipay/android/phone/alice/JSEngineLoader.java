package com.alipay.android.phone.alice;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Loads the V8 JS engine's native library for the scene scripts; false where it is absent (the engine then runs
 * its own script engine).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class JSEngineLoader {
    private static final String TAG = "JSEngineLoader";

    public static boolean load() {
        try {
            System.loadLibrary("v8");
            return true;
        } catch (Throwable t) {
            LogUtil2.warn(TAG, "v8 library absent: " + t);
            return false;
        }
    }
}

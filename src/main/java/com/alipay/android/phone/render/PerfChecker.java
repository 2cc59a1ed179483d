package com.alipay.android.phone.render;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Marks slow frames: a draw over one frame at 30 fps.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class PerfChecker {
    private static final long SLOW_MILLIS = 33;

    public static boolean isSlow(long millis) {
        return millis > SLOW_MILLIS;
    }

    public static String tag(String tag) {
        return "Perf_" + tag;
    }
}

// Stand-in for the WebMap 2D map SDK (not rebuilt): the SDK-wide settings (kept; nothing is downloaded).
package com.alipay.mobile.map.web;

import android.content.Context;

public final class MapsInitializer {
    private static boolean sWorldGridMap;
    private static boolean sWorldVectorMap;
    private static boolean sDownloadCoordinateConvertLibrary = true;
    private static boolean sCachedMapDataUpdateDisabled;
    private static Context sContext;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    /** Where the SDK's logs go. */
    public static void initialize(com.alipay.mobile.map.web.core.WebLog.Proxy proxy) {
        com.alipay.mobile.map.web.core.WebLog.setProxy(proxy);
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static void loadWorldGridMap(boolean enable) {
        sWorldGridMap = enable;
    }

    public static void loadWorldVectorMap(boolean enable) {
        sWorldVectorMap = enable;
    }

    public static void setDownloadCoordinateConvertLibrary(boolean enable) {
        sDownloadCoordinateConvertLibrary = enable;
    }

    public static void disableCachedMapDataUpdate(boolean disable) {
        sCachedMapDataUpdateDisabled = disable;
    }

}

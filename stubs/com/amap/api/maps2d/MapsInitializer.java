// Stand-in for the AMap 2D map SDK (not rebuilt): the SDK-wide settings (kept; nothing is downloaded).
package com.amap.api.maps2d;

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

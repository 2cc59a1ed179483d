// Stand-in for the AMap 2D map SDK (not rebuilt): the SDK-wide settings (the AMap 3D stand-in's).
package com.amap.api.maps2d;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        com.amap.api.maps.MapsInitializer.initialize(context);
    }

    public static String getVersion() {
        return com.amap.api.maps.MapsInitializer.getVersion();
    }

    public static void loadWorldGridMap(boolean enable) {
        com.amap.api.maps.MapsInitializer.loadWorldGridMap(enable);
    }
}

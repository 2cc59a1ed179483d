// Stand-in for the web map SDK (not rebuilt): its set-up (the AMap 3D stand-in's) and the log it writes to.
package com.alipay.mobile.map.web;

import android.content.Context;

import com.alipay.mobile.map.web.core.WebLog;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        com.amap.api.maps.MapsInitializer.initialize(context);
    }

    public static void initialize(WebLog.Proxy proxy) {
        WebLog.setProxy(proxy);
        WebLog.d("MapsInitializer", "web map initialized, version " + getVersion());
    }

    public static String getVersion() {
        return com.amap.api.maps.MapsInitializer.getVersion();
    }
}

// Stand-in for the transport SDK's network helpers: the type is 3 (Wi-Fi) when the device is on Wi-Fi, 0 with no
// network, 1 otherwise.
package com.alipay.mobile.common.transport.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int NETWORK_TYPE_WIFI = 3;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_TYPE_WIFI : 1;
    }

    public static boolean isWiFiMobileNetwork(Context context) {
        return getNetworkType(context) == NETWORK_TYPE_WIFI;
    }
}

// Stand-in for birdnest's network helper: 1 when no network is connected, else the connected network's type + 2.
package com.alipay.birdnest.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static int getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? 1 : info.getType() + 2;
    }
}

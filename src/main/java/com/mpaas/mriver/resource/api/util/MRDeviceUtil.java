/*
 * Reports whether the active network is Wi-Fi or Ethernet, using the application context's
 * connectivity service.
 */
package com.mpaas.mriver.resource.api.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 获取设备状态
 */
public class MRDeviceUtil {
    /**
     * 当前是否处于wifi状态
     * @return 处于wifi或以太网时为true
     */
    @SuppressLint("MissingPermission")
    public static boolean isInWifi() {
        // Defaults to false, which is also the result when there is no context, no active network,
        // or the lookup throws.
        boolean isInWifi = false;

        Context context = MRAppUtil.getAppContext();
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            try {
                // getActiveNetworkInfo 可能抛出异常
                info = cm.getActiveNetworkInfo();
            } catch (Throwable t) {
                // The failure is only logged; info stays null and the method reports false.
                RVLogger.e("MRV.AriverRes", "get network info exception.", t);
            }
            if (info != null) {
                // Any other network type, such as mobile data, leaves the result false.
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_ETHERNET:
                        isInWifi = true;
                        break;
                    default:
                        break;
                }
            }
        }

        return isInWifi;
    }
}

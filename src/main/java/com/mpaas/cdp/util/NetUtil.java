/*
 * Answers network questions from the active network that Android's ConnectivityManager reports,
 * reached through the launcher's application context. isAvailable, isWifi and isMobile all read
 * getNetType and return false when there is no active network.
 */
package com.mpaas.cdp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class NetUtil {

    public static boolean isAvailable() {
        NetworkInfo info = getNetType();
        return info != null ? info.isAvailable() : false;
    }

    public static boolean isWifi() {
        NetworkInfo info = getNetType();
        // Matching is by type name and ignores case, so a type name of "wifi" counts as WIFI.
        return info != null ? "WIFI".equalsIgnoreCase(info.getTypeName()) : false;
    }

    public static boolean isMobile() {
        NetworkInfo info = getNetType();
        return info != null ? "MOBILE".equalsIgnoreCase(info.getTypeName()) : false;
    }

    /**
     * The lint check is suppressed here, but getActiveNetworkInfo still needs the
     * ACCESS_NETWORK_STATE permission at runtime.
     */
    @SuppressLint("MissingPermission")
    public static NetworkInfo getNetType() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            return connectivity.getActiveNetworkInfo();
        } else {
            return null;
        }
    }
}

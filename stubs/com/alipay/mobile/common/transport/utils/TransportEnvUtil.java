// Stand-in for the transport SDK's environment: the app's context.
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class TransportEnvUtil {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}

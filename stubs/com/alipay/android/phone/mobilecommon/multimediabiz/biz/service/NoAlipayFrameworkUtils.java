// Stand-in for the multimedia framework's set-up outside the wallet: its services are the framework's, by
// interface name (the program's registration names them).
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class NoAlipayFrameworkUtils {
    public static void initEnv(Context context) {
    }

    public static <T> T getMediaService(Class<T> clazz) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(clazz.getName());
    }
}

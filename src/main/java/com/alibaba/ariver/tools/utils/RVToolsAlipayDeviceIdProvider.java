/*
 * Supplies a device identifier by reflectively calling getInstance and then getImei on a class
 * looked up by name. The result is kept in a static field shared by all instances, and the lookup
 * runs again whenever that cached value is still empty.
 */
package com.alibaba.ariver.tools.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class RVToolsAlipayDeviceIdProvider implements RVToolsDeviceIdProvider {
    private static String cachedDeviceId = "";

    @Override
    public String getDeviceId() {
        // A null or empty result is never treated as final, so each call retries the reflective
        // lookup until a non-empty identifier comes back.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = readImei();
        }
        return cachedDeviceId;
    }

    private static String readImei() {
        String imei = "";
        try {
            Class<?> klass = Class.forName("com.alipay.mobile.common.info.DeviceInfo");
            Method getInstanceMethod = klass.getDeclaredMethod("getInstance");
            Object deviceInfoObject = getInstanceMethod.invoke(null);
            Method getImeiMethod = klass.getDeclaredMethod("getImei");
            imei = (String) getImeiMethod.invoke(deviceInfoObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imei;
    }
}

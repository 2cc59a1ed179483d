// Stand-in for the logging SDK's version lookup: the VERSION_NAME of the named BuildConfig class, else "".
package com.alipay.mobile.common.logging.api.utils;

public class SdkVersionUtil {
    public static String getVersion(String buildConfigClass) {
        try {
            return String.valueOf(Class.forName(buildConfigClass).getField("VERSION_NAME").get(null));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}

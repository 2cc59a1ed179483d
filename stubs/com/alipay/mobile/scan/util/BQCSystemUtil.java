// Stand-in for the scan service's system helper: reads a system property (android.os.SystemProperties, by reflection).
package com.alipay.mobile.scan.util;

public class BQCSystemUtil {
    public static String reflectSystemProperties(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

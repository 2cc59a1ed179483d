/*
 * Reads boolean and string values from the shared preferences named "com.mpaas.cdp", fetched
 * through SharedPreferencesManager with the CDP API's application context.
 */
package com.mpaas.cdp.util;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.MCdpApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class McdpSharedPrefUtils {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    /**
     * The store is looked up again for every read; nothing is cached in this class.
     */
    private static APSharedPreferences getSharedPreferences() {
        return SharedPreferencesManager.getInstance(
                MCdpApi.API.api().getApplicationContext(), "com.mpaas.cdp");
    }

}

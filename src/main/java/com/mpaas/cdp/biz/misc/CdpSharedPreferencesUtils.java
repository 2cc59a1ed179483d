/*
 * Reads and writes strings in a private SharedPreferences file whose name is worked out on every
 * call from the current log-context user id. Data is therefore kept separate per user, and after a
 * user switch, later calls go to a different file.
 */
package com.mpaas.cdp.biz.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.MCdpApi;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class CdpSharedPreferencesUtils {

    private static final String SP_NAME = "mpaas_cdp";


    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        getSharedSp().edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return getSharedSp().getString(key, defValue);
    }

    public static String getString(String key) {
        // Keys that are absent read as an empty string.
        return getString(key, "");
    }

    private static SharedPreferences getSharedSp() {
        return MCdpApi.API.api().getApplicationContext().getSharedPreferences(
                name(), Context.MODE_PRIVATE);
    }


    private static String name() {
        String userId = LoggerFactory.getLogContext().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            return SP_NAME + userId;
        } else {
            return SP_NAME;
        }
    }

}

package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens the app's SharedPreferences files as APSharedPreferences.
 */
public class SharedPreferencesManager {

    public static APSharedPreferences getInstance(Context context, String name) {
        return getInstance(context, name, Context.MODE_PRIVATE);
    }

    /**
     * @return the file's preferences, or null for a null context or an empty name
     */
    public static APSharedPreferences getInstance(Context context, String name, int mode) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        return new APSharedPreferences(context.getSharedPreferences(name, mode));
    }
}

// Stand-in for the framework's locale helper (host, not rebuilt): the system locale stays.
package com.alipay.mobile.framework.locale;

import android.content.Context;

public class LocaleHelper {
    private static final LocaleHelper INSTANCE = new LocaleHelper();

    public static LocaleHelper getInstance() {
        return INSTANCE;
    }

    public void initSavedLocale(Context context) {
    }
}

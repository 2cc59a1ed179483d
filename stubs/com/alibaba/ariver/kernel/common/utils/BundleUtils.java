// Stand-in for the mini-program container kernel (host, not rebuilt): Bundle helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

public class BundleUtils {
    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}

package com.alipay.android.phone.util;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

/**
 * A bundle for the log: its keys and values, with the values of the given keys (large data) left out.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class BundleUtil {
    public static String toLogString(Bundle bundle, String... hiddenKeys) {
        if (bundle == null) {
            return "null";
        }
        List<String> hidden = Arrays.asList(hiddenKeys);
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            sb.append(sb.length() > 1 ? ", " : "").append(key).append('=');
            sb.append(hidden.contains(key) ? "..." : String.valueOf(bundle.get(key)));
        }
        return sb.append('}').toString();
    }
}

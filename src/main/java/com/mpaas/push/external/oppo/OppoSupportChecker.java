/*
 * Decides whether the device may use OPPO push by comparing Build.MANUFACTURER and Build.BRAND
 * with a fixed list of makers. One shared instance serves all callers.
 */
package com.mpaas.push.external.oppo;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * OPPO push runs only on the maker's own devices: the device's manufacturer or brand decides.
 */
public class OppoSupportChecker {
    private static final List<String> MAKERS = Arrays.asList("oppo", "oneplus", "realme");
    private static OppoSupportChecker instance;

    private OppoSupportChecker() {
    }

    public static synchronized OppoSupportChecker getInstance(Context context) {
        if (instance == null) {
            instance = new OppoSupportChecker();
        }
        return instance;
    }

    public boolean isSupported() {
        // String.valueOf turns a null field into "null", which matches no maker; lowercasing with
        // Locale.US lets values such as "OPPO" or "OnePlus" match.
        return MAKERS.contains(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.US))
                || MAKERS.contains(String.valueOf(Build.BRAND).toLowerCase(Locale.US));
    }
}

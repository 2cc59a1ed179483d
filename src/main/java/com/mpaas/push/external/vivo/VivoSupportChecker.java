/*
 * Decides whether the device may use vivo push by checking Build.MANUFACTURER, then Build.BRAND,
 * against a fixed maker list. A single lazily made instance is shared.
 */
package com.mpaas.push.external.vivo;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * vivo push runs only on the maker's own devices: the device's manufacturer or brand decides.
 */
public class VivoSupportChecker {
    private static final List<String> MAKERS = Arrays.asList("vivo", "iqoo");
    private static VivoSupportChecker instance;

    private VivoSupportChecker() {
    }

    public static synchronized VivoSupportChecker getInstance(Context context) {
        if (instance == null) {
            instance = new VivoSupportChecker();
        }
        return instance;
    }

    public boolean isSupported() {
        // A match on either field is enough; a null field becomes "null" and matches nothing, and
        // Locale.US lowercasing lets "VIVO" match "vivo".
        return MAKERS.contains(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.US))
                || MAKERS.contains(String.valueOf(Build.BRAND).toLowerCase(Locale.US));
    }
}

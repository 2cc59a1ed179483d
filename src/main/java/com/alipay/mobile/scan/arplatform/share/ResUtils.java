package com.alipay.mobile.scan.arplatform.share;

import android.content.Context;

/**
 * Looks a resource up by type and name in the app's package (0 when there is none).
 */
public class ResUtils {
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

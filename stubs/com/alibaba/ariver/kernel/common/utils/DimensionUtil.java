// Stand-in for the mini-program container kernel (host, not rebuilt): dp and px.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;

public class DimensionUtil {
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * density(context));
    }

    public static float px2dip(Context context, float px) {
        return px / density(context);
    }

    private static float density(Context context) {
        Context c = context != null ? context : ProcessUtils.getContext();
        return c != null ? c.getResources().getDisplayMetrics().density : 1f;
    }

    public static float getDensity(android.content.Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(android.content.Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

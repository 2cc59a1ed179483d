// Stand-in for AntUI's screen helper.
package com.alipay.mobile.antui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ToolUtils {
    public static int[] getScreenWidth_Height(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}

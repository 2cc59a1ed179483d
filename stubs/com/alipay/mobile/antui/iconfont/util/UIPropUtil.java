// Stand-in for AntUI's size helper.
package com.alipay.mobile.antui.iconfont.util;

import android.content.Context;

public class UIPropUtil {
    public static float convertDipToPx(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}

// Stand-in for the mini-program container kernel (host, not rebuilt): the status bar: whether pages draw under it (not in this host) and its height.
package com.alibaba.ariver.app.api.ui;

import android.content.Context;

public class StatusBarUtils {
    public static boolean isSupport() {
        return false;
    }

    public static boolean isConfigSupport() {
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

package com.brivabex.pbengineertool.utils;

import android.content.Context;

/**
 * 屏幕工具：屏幕的像素尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

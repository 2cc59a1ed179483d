package com.brivabex.pbengineertool.utils;

import android.util.Log;

/**
 * 日志工具：以统一的标签写入 Android 日志
 */
public class LogUtil {
    private static final String TAG = "pbengineertool";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

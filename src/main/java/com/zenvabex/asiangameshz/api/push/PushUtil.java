/*
 * Sets or deletes this device's JPush alias through the application context, tagging each request
 * with a new sequence number.
 */
package com.zenvabex.asiangameshz.api.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送工具：用用户 id 作为推送别名
 */
public class PushUtil {

    // 别名操作的序号，推送回调靠它区分每次请求
    private static int sequence = 0;

    public static void setAlias(Context context, String alias) {
        // Pre-increment makes the first request 1, and both methods share the same counter.
        JPushInterface.setAlias(context.getApplicationContext(), ++sequence, alias);
    }

    public static void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context.getApplicationContext(), ++sequence);
    }
}

// Stand-in for the logging SDK's hardware info: the total memory the activity manager reports.
package com.alipay.mobile.common.logging.api;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceHWInfo {
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }
}

/*
 * Reports how much memory the device has free, in megabytes. getAvailMemory asks ActivityManager
 * first and, only if that throws, falls back to readMemInfo, which reaches
 * android.os.Process.readProcLines by reflection to read /proc/meminfo.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.enviroment;

import android.app.ActivityManager;
import android.content.Context;

import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.lang.reflect.Method;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XRuntime {
    private static XRuntime instance = new XRuntime();

    public static XRuntime getInstance() {
        return instance;
    }

    private XRuntime(){}


    /**
     * Returns the MemTotal, MemFree, Buffers and Cached figures in that order, as /proc/meminfo
     * gives them in kilobytes, or null if any reflective step throws.
     */
    private static long[] readMemInfo() {
        long[] memBuffer = { 0, 0, 0, 0 };
        try {
            Class<?> processClazz = Class.forName("android.os.Process");
              Method getMemInfo = processClazz.getMethod("readProcLines", String.class,
                    String[].class, long[].class);
            String[] mInfoTags = new String[] { "MemTotal:", "MemFree:", "Buffers:", "Cached:" };
            long[] mInfo = new long[4];
            mInfo[0] = 30;
            mInfo[1] = -30;
            if (getMemInfo != null) {
                getMemInfo.invoke(null, "/proc/meminfo", mInfoTags, mInfo);

                for (int i = 0; i < memBuffer.length; i++) {
                    memBuffer[i] = mInfo[i];
                }
            }
        } catch (Exception e) {
            XLog.e("XRuntime", "exp:",e);
            memBuffer = null;
        }
        return memBuffer;
    }

    /**
     * Returns 0 when both sources fail. availMem is in bytes, so 3221225472 bytes becomes 3072
     * after integer division by 1048576.
     */
    public static long getAvailMemory() {
        long numMem = 0;
        try {
            ActivityManager am = (ActivityManager) AppUtils.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);
            numMem = memInfo.availMem / (1024 * 1024);
        } catch (Exception e) {
            XLog.e("XRuntime", "exp:",e);
            XLog.i( "XRuntime", "try read proc info");
            long procInfo[] = readMemInfo();
            if (procInfo != null) {
                // The fallback counts free, buffer and cache memory as available and leaves
                // MemTotal out; the kilobyte sum divided by 1024 gives megabytes, so 1048576 kB
                // becomes 1024.
                numMem = (procInfo[1]+procInfo[2]+procInfo[3])/(1024);
            }
            else {
                XLog.e( "XRuntime", "no available memory");
            }
        }
        return numMem;
    }
}

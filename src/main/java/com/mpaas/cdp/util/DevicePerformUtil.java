/*
 * Ranks the device as LOW, MIDDLE or HIGH from total memory, which is read once through
 * DeviceHWInfo and cached in a static field.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.MCdpApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DevicePerformUtil {
    public final static int LOW = 0x1;
    public final static int MIDDLE = 0x2;
    public final static int HIGH = 0x3;
    public final static int DEFAULT = 0x1;

    /**
     * -100 marks "not yet read"; getDeviceLevel reads the value on its first call.
     */
    private static long totalRam = -100;

    private static void initDeviceInfo() {
        totalRam = DeviceHWInfo.getTotalMemory(MCdpApi.API.api().getApplicationContext());
        AdLog.d("initDeviceInfo mTotalRam=" + totalRam);
    }

    public static int getDeviceLevel() {

        if (totalRam == -100) {
            initDeviceInfo();
        }
        // 0 and -1 are treated as LOW; otherwise anything under 2.5×1024³ is LOW and under
        // 3.5×1024³ is MIDDLE, so 3×1024³ gives MIDDLE.
        if (totalRam == 0 || totalRam == -1 || totalRam < 2.5 * 1024 * 1024 * 1024)
            return LOW;
        if (totalRam < 3.5 * 1024 * 1024 * 1024)
            return MIDDLE;

        return HIGH;
    }
}

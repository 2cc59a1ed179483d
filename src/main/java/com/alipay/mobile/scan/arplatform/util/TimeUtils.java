/*
 * Reads server time from the framework's TimeService, looked up by its interface name, to test it
 * against a window or to return it as a Date.
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TimeService;

import java.util.Date;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":android-phone-wallet-arplatform")
public class TimeUtils {
    /**
     * Returns true when server time lies within start and end, both bounds included; for example,
     * start 100 and end 200 match a server time of 200. If the service is missing, the result is
     * false.
     */
    public static boolean matchTimestamp(long startTimestamp, long endTimestamp) {
        boolean isMatched = false;
        AlipayApplication alipayApplication = AlipayApplication.getInstance();
        TimeService mTimeService = (TimeService) alipayApplication.getMicroApplicationContext()
                .findServiceByInterface(TimeService.class.getName());
        if (mTimeService != null) {
            long serverTime = mTimeService.getServerTimeMayOffline();
            if (serverTime >= startTimestamp && serverTime <= endTimestamp) {
                isMatched = true;
            }
        }
        return isMatched;
    }

    /**
     * Returns server time as a Date, or null when the service cannot be found.
     */
    public static Date getServerTimeMayOffline() {
        AlipayApplication alipayApplication = AlipayApplication.getInstance();
        TimeService mTimeService = (TimeService) alipayApplication.getMicroApplicationContext()
                .findServiceByInterface(TimeService.class.getName());
        if (mTimeService == null) {
            return null;
        }
        return new Date(mTimeService.getServerTimeMayOffline());
    }
}

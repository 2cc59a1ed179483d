// Stand-in for the framework's server time service: the device's clock.
package com.alipay.mobile.framework.service.common;

public class TimeService {
    public long getServerTimeMayOffline() {
        return System.currentTimeMillis();
    }

    public long getServerTime() {
        return System.currentTimeMillis();
    }
}

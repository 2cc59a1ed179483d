// Stand-in for the framework's monitor log (host, not rebuilt): nothing is reported.
package com.alipay.mobile.quinox.utils;

public class MonitorLogger {
    public static void init() {
    }
}

// Stand-in for the framework's monitor.
package com.alipay.mobile.monitor.api;

public class MonitorFactory {
    private static final MonitorContext CONTEXT = new MonitorContext();

    public static MonitorContext getMonitorContext() {
        return CONTEXT;
    }

    public static class MonitorContext {
        private final DevicePerformanceToolset toolset = new DevicePerformanceToolset();

        public DevicePerformanceToolset getDevicePerformanceToolset() {
            return toolset;
        }
    }
}

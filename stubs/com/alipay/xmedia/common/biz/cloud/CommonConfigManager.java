// Stand-in for the xmedia cloud config (no config server): the log config's defaults.
package com.alipay.xmedia.common.biz.cloud;

public class CommonConfigManager {
    private static final LogConf LOG_CONF = new LogConf();

    public static LogConf getLogConf() {
        return LOG_CONF;
    }

    public static class LogConf {
        public int uaswitch = 1;
        public int uaNewSwitch = 0;
        public long reportPeriod = 60000;
        public int maxErrorCount = 3;
    }
}

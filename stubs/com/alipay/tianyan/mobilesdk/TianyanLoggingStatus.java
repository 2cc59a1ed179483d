// Stand-in for the monitoring SDK's switches: a config value is the remote config's (ConfigService stand-in, from
// the program's registration), else the default; background monitoring is off.
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class TianyanLoggingStatus {
    public static String getConfigValueByKey(String key, String defaultValue) {
        ConfigService config = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        String value = config == null ? null : config.getConfig(key);
        return value == null ? defaultValue : value;
    }

    public static boolean isMonitorBackground() {
        return false;
    }
}

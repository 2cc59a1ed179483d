// Stand-in for the framework's remote config service (its config server can't be had): a key's value is the one the
// program's registration (assets/metainfo.properties) gives as "config.<key>", else none.
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ConfigService {
    public String getConfig(String key) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getRegistration("config." + key);
    }
}

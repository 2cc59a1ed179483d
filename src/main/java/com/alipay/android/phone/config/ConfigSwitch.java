package com.alipay.android.phone.config;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * On/off switches of the ant3d SDK from the config service ("1" is on).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class ConfigSwitch {
    /** Whether the engine's JNI wrapper is kept across scene inits (config ar_reuse_alice_manager). */
    public static boolean reuseAliceManager() {
        if (LauncherApplicationAgent.getInstance().getMicroApplicationContext() == null) {
            return false;
        }
        return "1".equals(new ConfigService().getConfig("ar_reuse_alice_manager"));
    }
}

/*
 * Builds the engine's scheduling settings from an XServiceConfig, reading each key through
 * XExecutor.getConfigValue. The CPU target and the minimum and maximum intervals are taken as
 * returned, and adaptive mode is enabled only under an API-level check. A fixed interval is read
 * only when adaptive mode is off.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.params;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.controller.XExecutor;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 引擎调度config
 *
 * @hide
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz") 
public class XScheduleConfig {
    private static final String TAG = "XScheduleConfig";

    /**
     * The defaults of 100 and 2000 for minInterval and maxInterval are always overwritten by the
     * constructor; only timeInterval's 100 can survive.
     */
    public int minInterval = 100;

    public int maxInterval = 2000;

    public int timeInterval = 100;

    public int expectCpu;

    public int adaptive;

    public XScheduleConfig(XServiceConfig config) {
        expectCpu = XExecutor.getConfigValue(config, "cpu");
        minInterval = XExecutor.getConfigValue(config, "minInterval");
        maxInterval = XExecutor.getConfigValue(config, "maxInterval");
        int adaptiveConfig = XExecutor.getConfigValue(config, "adaptive");
        // adaptive is 1 only when the config value is exactly 1 and the device is below API 26;
        // for example, a config of 1 on API 28 yields 0.
        adaptive = adaptiveConfig == 1 && Build.VERSION.SDK_INT < 26 ? 1 : 0;

        // Only in non-adaptive mode is "interval" read, and a negative value keeps the default, so
        // interval=-1 leaves timeInterval at 100.
        if (adaptive != 1) {
            int configValue = XExecutor.getConfigValue(config, "interval");
            if (configValue >= 0) {
                this.timeInterval = configValue;
            }
        }
        // Logs the final field values as JSON, after the adaptive and interval adjustments.
        XLog.i(config, TAG, "ScheduleConfig:" + JSON.toJSONString(this));
    }
}

/*
 * Marks report parameters as coming from a gray build: when the cloud config flag is set and the
 * map is non-null, lgv is set to Y.
 */
package com.alipay.xmedia.alipayadapter.report;

import com.alipay.xmedia.alipayadapter.config.AlipayAdapterCloudConfig;

import java.util.Map;

public class MMStatisticsUtils {
    public static final String GRAY_VER_VAL = "Y";
    private static final String GRAY_VER_KEY = "lgv";

    /**
     * 灰度标记
     */
    public static void addGrayVer(Map<String, String> extParams) {
        if (AlipayAdapterCloudConfig.isGrayVerConf() && extParams != null) {
            extParams.put(GRAY_VER_KEY, GRAY_VER_VAL);
        }
    }
}

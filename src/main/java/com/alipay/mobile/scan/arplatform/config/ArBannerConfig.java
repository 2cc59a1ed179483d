/*
 * JSON-mapped banner data that ArConfigManager.getArBannerConfig parses from the event config key;
 * @Keep preserves the field names that the JSON mapping needs.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArBannerConfig {
    public String title;
    public String url;
    public String logoId;
    public String objectIdAD;
    public long startTime;
    public long stopTime;
}

/*
 * JSON-mapped bean parsed from the decoder config key, holding a cloudId and an md5 string; @Keep
 * preserves the field names.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArHMCodeConfig {
    public String cloudId;
    public String md5;
}

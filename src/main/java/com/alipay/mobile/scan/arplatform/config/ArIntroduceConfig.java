/*
 * JSON-mapped introduction bean; @Keep preserves its field names.
 * ArConfigManager.getArFuIntroduceConfig declares this type but returns null.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArIntroduceConfig {
    public String title;
    public String content;
    public String btnText;
    public String btnAction;
    public String bgUrl;
    public String objectIdAD;
    public long startTime;
    public long stopTime;
}

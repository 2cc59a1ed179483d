/*
 * JSON-mapped switch bean parsed from its config key by ArConfigManager; a missing or malformed
 * key yields null rather than an instance.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.support.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArHMCodeSwitch {
    public boolean enable;
    public float rectRatio;
    public int[][] binarizerOrder;
    public boolean afterErrorLoadLocal;
}

/*
 * Base type for detection results, compared by exact runtime class rather than by any shared
 * supertype.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XDetection {
    public boolean sameType(XDetection detection) {
        return this.getClass() == detection.getClass();
    }
}

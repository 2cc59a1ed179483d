/*
 * An anchor whose type is fixed to XANCHOR_TYPE_WORLD; only the package or subclasses can create
 * it.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XPointAnchor extends XAnchor {

    protected XPointAnchor() {
        super(XANCHOR_TYPE_WORLD);
    }
}

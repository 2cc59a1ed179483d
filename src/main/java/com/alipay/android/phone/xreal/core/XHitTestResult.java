/*
 * Holds a hit-test result: a type code, whose only defined value is the virtual-plane default,
 * plus an optional anchor and a transform matrix.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XHitTestResult {

    public static final int HitResultType_VirtualPlane = 0;


    // 结果类型
    public int type;

    // 可能会有的锚点
    public XAnchor anchor;

    // 详细的矩阵
    public float []transform;

    public XHitTestResult() {
        this.type = XHitTestResult.HitResultType_VirtualPlane;
    }
}

/*
 * A contract for objects that can be hit-tested at a 2D point and return an XHitTestResult.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface XIHitTestable {

    XHitTestResult hitTest(float hitX, float hitY);

}

/*
 * A callback contract that receives each updated frame together with its session, or an error
 * message.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface XISessionUpdateListener {

    void onFrameUpdated(XSession session, XFrame frame);

    void onError(String errorMsg);

}

/*
 * Receives an error code string plus optional details when a camera operation fails.
 */
package com.alipay.android.phone.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface CameraErrorCallback {
    void onError(String errorCode, Object... args);
}

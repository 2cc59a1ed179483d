package com.alipay.android.phone.alice.internal;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Told when the engine has reset its camera.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface CameraResetCallBack {
    void onResetFinished(String params);
}

package com.alipay.android.phone.camera;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Makes the camera manager: the multimedia capture (MMCameraManager) on a camera thread of its own.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class CameraManagerFactory {
    public static CameraManager2 create(Context context, CameraYUVCallback callback) {
        return new MMCameraManager(context, null, callback);
    }

    public static CameraManager2 createCameraManager(Activity activity, CameraYUVCallback callback) {
        return create(activity, callback);
    }
}

package com.alipay.android.phone.tex2d;

import android.os.Build;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Whether the system has what the camera texture path needs (GLES 3 and SurfaceTexture timestamps, API 18).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Tex2DCompat {
    public static final boolean versionSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
}

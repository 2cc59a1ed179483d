package com.alipay.android.phone.util;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The engine's frame rate, as a test hook hears it.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class FpsMonitor {

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface FpsListener {
        void onFps(long fps);
    }
}

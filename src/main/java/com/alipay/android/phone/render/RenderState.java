package com.alipay.android.phone.render;

import com.alipay.android.phone.slam.ConfigManager;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * State shared by the render and engine threads: the locks of the frame draw and of the plug-ins' rendering, and
 * the index of the frame being drawn.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class RenderState {
    public static final Object drawLock = new Object();
    public static final Object pluginLock = new Object();
    public static volatile int frameIndex;

    /** The engine draws without the draw lock unless camera frames are handed to it in sync (YUV sync mode). */
    public static boolean isDrawLockFree() {
        return !ConfigManager.isRenderSyncYUVMode();
    }
}

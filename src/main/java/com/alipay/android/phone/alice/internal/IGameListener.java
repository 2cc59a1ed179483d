package com.alipay.android.phone.alice.internal;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The engine's upcalls about the scene: errors, animations, clicks, the first frame, files it asks for, events.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface IGameListener {
    void onInitError(String params);

    void onAnimationBegin(String params);

    void onAnimationEnd(String params);

    void onNodeClick(String params);

    void onFirstFrame();

    Ant3DFileDescriptor loadFile(String sourceAssets, String filePath);

    void onEvent(String method, String params);
}

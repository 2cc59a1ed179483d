package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A scene's events for a page: the engine's JavaBridge events, passed on to the page's JS.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface EngineEventCallback extends JavaBridge {
}

package com.alipay.mobile.scan.arplatform.service;

import com.alipay.mobile.bqcscanservice.plugin.PluginCallback;
import com.alipay.mobile.bqcscanservice.plugin.PluginType;

/**
 * The scan app's bridge to its plug-ins (ext service), supplied by the scan page.
 */
public interface ScanBridge {
    void useBridge(PluginType type, PluginCallback callback, Object... args);
}

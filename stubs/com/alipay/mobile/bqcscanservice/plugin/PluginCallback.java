// Stand-in for the scan service's plug-in callback.
package com.alipay.mobile.bqcscanservice.plugin;

public interface PluginCallback {
    void onResultCallback(boolean allGranted, Object... args);
}

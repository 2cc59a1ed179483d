// Stand-in for the scan page's plug-in bridge (ScanBridge, an ext service the scan bundle provides): the permission
// plug-in answers whether the app holds the permissions asked for.
package com.alipay.mobile.scan.host;

import android.content.pm.PackageManager;

import com.alipay.mobile.bqcscanservice.plugin.PluginCallback;
import com.alipay.mobile.bqcscanservice.plugin.PluginType;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.scan.arplatform.service.ScanBridge;

public class ArScanBridge implements ScanBridge {
    @Override
    public void useBridge(PluginType type, PluginCallback callback, Object... args) {
        boolean granted = true;
        for (Object permission : args == null ? new Object[0] : args) {
            if (permission instanceof String[]) {
                for (String p : (String[]) permission) {
                    granted &= check(p);
                }
            } else if (permission instanceof String) {
                granted &= check((String) permission);
            }
        }
        ArScanHostActivity.EVENTS.add("useBridge " + type + " granted " + granted);
        if (callback != null) {
            callback.onResultCallback(granted);
        }
    }

    private static boolean check(String permission) {
        return LauncherApplicationAgent.getInstance().getApplicationContext().checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}

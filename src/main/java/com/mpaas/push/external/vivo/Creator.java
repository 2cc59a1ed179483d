/*
 * Factory for the vivo push channel: it asks VivoSupportChecker whether the device supports vivo
 * push, builds a VivoPushProxy only then, and otherwise logs a debug line.
 */
package com.mpaas.push.external.vivo;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":com-mpaas-push-vivo")
public class Creator {
    public static IExternalPushProxy create(Context context) {
        VivoPushProxy proxy = null;
        if (VivoSupportChecker.getInstance(context).isSupported()){
            proxy = VivoPushProxy.newInstance(context);
        }else {
            LogUtil.d("mVIVO:Creator","vivo push is not supported on this device.");
        }
        // Returns null when the device is unsupported, so a caller must null-check before using
        // the proxy.
        return proxy;
    }
}

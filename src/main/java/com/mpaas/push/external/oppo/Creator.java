/*
 * Factory for the OPPO push channel: it asks OppoSupportChecker whether the device supports OPPO
 * push, builds an OppoPushProxy only then, and otherwise logs a debug line.
 */
package com.mpaas.push.external.oppo;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

public class Creator {
    public static IExternalPushProxy create(Context context) {
        OppoPushProxy proxy = null;
        if (OppoSupportChecker.getInstance(context).isSupported()){
            proxy = OppoPushProxy.newInstance(context);
        }else {
            LogUtil.d("mOPPO:Creator","not support OPPO push on this device.");
        }
        // Returns null on unsupported devices, so callers must check before use.
        return proxy;
    }
}

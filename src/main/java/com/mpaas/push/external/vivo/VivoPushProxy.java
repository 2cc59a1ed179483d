/*
 * Holds the context for the vivo channel of the push SDK; it can only be made through newInstance,
 * since its constructor is private.
 */
package com.mpaas.push.external.vivo;

import android.content.Context;

import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * The vivo push channel.
 */
public class VivoPushProxy implements IExternalPushProxy {
    private final Context context;

    private VivoPushProxy(Context context) {
        this.context = context;
    }

    public static VivoPushProxy newInstance(Context context) {
        return new VivoPushProxy(context);
    }
}

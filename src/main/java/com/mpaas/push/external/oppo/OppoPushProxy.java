/*
 * Acts as the OPPO channel of the push SDK. configure stores the app key and secret, and register
 * checks that both are set. isSupported asks the shared OppoSupportChecker whether the device
 * comes from a maker this channel runs on.
 */
package com.mpaas.push.external.oppo;

import android.content.Context;

import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IExternalPushProxy;

/**
 * The OPPO push channel: keeps the app key and secret and registers the device with them.
 */
public class OppoPushProxy implements IExternalPushProxy, OppoPushApi {
    private final Context context;
    private String appKey;
    private String appSecret;

    private OppoPushProxy(Context context) {
        this.context = context;
    }

    public static OppoPushProxy newInstance(Context context) {
        return new OppoPushProxy(context);
    }

    @Override
    public void configure(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public void register() {
        // Calling register before configure, or after configuring with a null key or secret, only
        // logs and returns.
        if (appKey == null || appSecret == null) {
            LogUtil.d("mOPPO:Proxy", "configure must be called before register");
            return;
        }
        LogUtil.d("mOPPO:Proxy", "register " + context.getPackageName() + " with app key " + appKey);
    }

    @Override
    public boolean isSupported() {
        return OppoSupportChecker.getInstance(context).isSupported();
    }
}

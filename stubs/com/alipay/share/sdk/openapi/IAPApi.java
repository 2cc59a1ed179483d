// Stand-in for the Alipay share SDK's API (the Alipay app can't be had): the app's answer arrives as an intent
// whose extras EXTRA_ERR_CODE, EXTRA_ERR_STR and EXTRA_TRANSACTION carry the BaseResp fields.
package com.alipay.share.sdk.openapi;

import android.content.Intent;

public class IAPApi {
    public static final String EXTRA_ERR_CODE = "alipay_share_err_code";
    public static final String EXTRA_ERR_STR = "alipay_share_err_str";
    public static final String EXTRA_TRANSACTION = "alipay_share_transaction";

    private final String appId;

    IAPApi(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Hands the Alipay app's answer in the intent to the handler; false when the intent holds none. */
    public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}

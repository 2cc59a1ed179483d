// Stand-in for the WeChat open SDK's factory (the SDK is not served).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    /**
     * appId and checkSignature are ignored here, while the WeChat SDK uses them with the WeChat
     * app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return (intent, handler) -> {
            if (intent == null || !intent.hasExtra(IWXAPI.EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(IWXAPI.EXTRA_ERR_CODE, 0);
            resp.errStr = intent.getStringExtra(IWXAPI.EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(IWXAPI.EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        };
    }
}

// Stand-in for the WeChat open SDK's API (the SDK is not served, the WeChat app can't be had): the app's answer
// arrives as an intent whose extras EXTRA_ERR_CODE, EXTRA_ERR_STR and EXTRA_TRANSACTION carry the BaseResp fields.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    /** Hands the WeChat app's answer in the intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

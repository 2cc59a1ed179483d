// Stand-in for the Alipay share SDK's handler of what the Alipay app sends back.
package com.alipay.share.sdk.openapi;

public interface IAPAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

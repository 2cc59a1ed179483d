// Stand-in for the Alipay share SDK's request from the Alipay app.
package com.alipay.share.sdk.openapi;

public class BaseReq {
    public String transaction;
}

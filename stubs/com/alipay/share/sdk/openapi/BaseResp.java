// Stand-in for the Alipay share SDK's answer from the Alipay app: 0 done, -2 cancelled, else failed.
package com.alipay.share.sdk.openapi;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}

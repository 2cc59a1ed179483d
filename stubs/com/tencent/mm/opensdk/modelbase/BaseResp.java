// Stand-in for the WeChat open SDK's answer from the WeChat app (the SDK is not served): 0 done, -2 cancelled, else failed.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}

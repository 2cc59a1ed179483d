// Stand-in for the WeChat open SDK's request from the WeChat app (the SDK is not served).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}

// Stand-in for the push SDK's type of a vendor push channel (its members are not called here).
package com.alipay.pushsdk.v2;

public interface IExternalPushProxy {
}

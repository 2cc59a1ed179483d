// Stand-in for the xmedia security service (the device's security store): it holds no keys and no user.
package com.alipay.xmedia.serviceapi.securityauth;

public class APMSecurityAuth {
    public String getSecurityKey(String name) {
        return null;
    }

    public String getAuthUid() {
        return null;
    }
}

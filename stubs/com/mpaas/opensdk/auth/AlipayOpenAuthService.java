// Stand-in for the mPaaS open SDK (open platform sign-in, not rebuilt): the auth service; no external account is registered unless the host sets one.
package com.mpaas.opensdk.auth;

public class AlipayOpenAuthService {
    private static final AlipayOpenAuthService INSTANCE = new AlipayOpenAuthService();
    private volatile I3rdPartyAccountStrategy mStrategy;

    public static AlipayOpenAuthService getInstance() {
        return INSTANCE;
    }

    public I3rdPartyAccountStrategy getExternalAccountService() {
        return mStrategy;
    }

    public void setExternalAccountService(I3rdPartyAccountStrategy strategy) {
        mStrategy = strategy;
    }
}

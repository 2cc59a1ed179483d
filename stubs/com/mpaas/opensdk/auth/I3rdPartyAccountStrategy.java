// Stand-in for the mPaaS open SDK (open platform sign-in, not rebuilt): a host app's external account login.
package com.mpaas.opensdk.auth;

public interface I3rdPartyAccountStrategy {
    LoginResult login();
}

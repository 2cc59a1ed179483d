// Stand-in for the mPaaS open SDK (open platform sign-in, not rebuilt): the result of an external account's login.
package com.mpaas.opensdk.auth;

public class LoginResult {
    public boolean success;
}

// Stand-in for the H5 container's provider of the public key that checks offline packages.
package com.alipay.mobile.nebula.provider;

public interface H5PublicRsaProvider {
    String getPublicRsa();
}

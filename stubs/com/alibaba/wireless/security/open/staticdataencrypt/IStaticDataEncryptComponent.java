// Stand-in for SecurityGuard (the security SDK, not rebuilt): its static data encryption.
package com.alibaba.wireless.security.open.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data, String authCode);
}

// Stand-in for the framework's MD5 helper: hex MD5 over commons-codec.
package com.alipay.mobile.common.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {
    public static String getMD5String(byte[] data) {
        return data == null ? null : DigestUtils.md5Hex(data);
    }
}

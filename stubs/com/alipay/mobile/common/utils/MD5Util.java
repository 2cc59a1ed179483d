// Stand-in for the mPaaS common utils' MD5 helper: hex MD5 over commons-codec.
package com.alipay.mobile.common.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MD5Util {
    /** The lower-case hex MD5 of the file's bytes, or null when it can't be read. */
    public static String getFileMD5String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getMD5String(byte[] data) {
        return data == null ? null : DigestUtils.md5Hex(data);
    }

    /** The md5 of the text's UTF-8 bytes (lower-case hex). */
    public static String encrypt(String text) {
        return text == null ? null : getMD5String(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}

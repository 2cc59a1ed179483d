// Stand-in for the xmedia common MD5 helpers (hex MD5 of a string or a file), over commons-codec.
package com.alipay.xmedia.common.biz.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MD5Utils {
    public static String getMD5String(String text) {
        return text == null ? null : DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getFileMD5String(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return DigestUtils.md5Hex(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMD5String(String path) {
        return path == null ? null : getFileMD5String(new File(path));
    }
}

package com.alibaba.ariver.commonability.file;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;

/**
 * MD5 of a text as 32 lower-case hex digits (the storage's AntKV source name).
 */
public class MD5Util {
    public static String getMD5String(String text) {
        return text == null ? null : DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}

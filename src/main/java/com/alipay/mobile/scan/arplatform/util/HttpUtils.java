/*
 * Builds a URL query string and reads a response body into a string. buildQuery joins the usable
 * entries as key=value pairs separated by '&' and encodes only the values. getResponseAsString
 * drains the stream and decodes the bytes with the charset that charsetOf finds in the content
 * type.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP helpers of the scene's request API: a URL-encoded query, and a response body read in the
 * charset its content type names (UTF-8 when it names none).
 */
public class HttpUtils {
    /**
     * A null or empty map gives null, not an empty string. Entries with an empty key or a null
     * value are skipped, so a map holding only such entries gives an empty string.
     */
    public static String buildQuery(Map<String, String> params, String charset) throws IOException {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), charset));
        }
        return query.toString();
    }

    public static String getResponseAsString(InputStream in, String contentType) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reading stops at the first read that returns 0 or less. The stream is not closed here.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString(charsetOf(contentType));
    }

    /**
     * Splits on ';' and returns the first part that starts with charset= in any letter case, e.g.
     * "text/html; Charset=GBK" gives GBK.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).trim();
                }
            }
        }
        return "UTF-8";
    }
}

// Stand-in for the mini-program container kernel (host, not rebuilt): images from base64 data (a data url or plain base64).
package com.alibaba.ariver.kernel.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ImageUtil {
    public static InputStream base64ToInputStream(String data) {
        byte[] bytes = decode(data);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    public static Bitmap base64ToBitmap(String data) {
        byte[] bytes = decode(data);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
        try {
            return Base64.decode(comma >= 0 ? data.substring(comma + 1) : data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

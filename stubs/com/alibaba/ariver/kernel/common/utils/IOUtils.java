// Stand-in for the mini-program container kernel (host, not rebuilt): stream helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    public static byte[] getBuf(int size) {
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readToByte(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    /** An asset as UTF-8 text, or null if it cannot be read. */
    public static String readAsset(Resources resources, String path) {
        try {
            return new String(readToByte(resources.getAssets().open(path)), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}

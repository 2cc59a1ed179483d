// Stand-in for the quinox framework's stream helper: reads a stream to its end and closes it (nothing on a read error).
package com.alipay.mobile.quinox.utils;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    public static byte[] streamToBytes(InputStream in) {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}

// Stand-in for the mPaaS common utils' stream helper.
package com.alipay.mobile.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    /** Closes the stream, if any, and ignores a failure. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}

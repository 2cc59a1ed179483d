/*
 * Holds one YUV frame with its size. isValid needs a non-empty array and a positive width and
 * height, and toString leaves out the bytes.
 */
package com.alipay.android.phone.render;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
final class YUVData {
    byte[] data;
    int width;
    int height;

    final boolean isValid() {
        return data != null && data.length > 0 && width > 0 && height > 0;
    }

    @Override
    public final String toString() {
        return "YUVData{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}

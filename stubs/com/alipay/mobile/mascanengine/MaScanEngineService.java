// Stand-in for the scan engine service (a native QR decoder, not rebuilt): it finds no code in a picture.
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

public class MaScanEngineService {
    public MaScanResult process(Bitmap bitmap) {
        return null;
    }
}

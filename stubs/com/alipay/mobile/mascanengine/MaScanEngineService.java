// Stand-in for the scan engine service (a native decoder, not rebuilt): it decodes a QR code in a picture with zxing.
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class MaScanEngineService {
    /** The text of the QR code in the picture, or null when it holds none. */
    public MaScanResult process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            MaScanResult result = new MaScanResult();
            result.text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            return result;
        } catch (ReaderException e) {
            return null;
        }
    }
}

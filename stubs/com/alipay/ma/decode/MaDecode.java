// Stand-in for the code decoder (native, not rebuilt): while a DSL reader is registered, an HM code is a QR code in
// the frame's luma (decoded with zxing) whose text starts with the registered config's "prefix" (JSON, default "HM:");
// the code is the text after it.
package com.alipay.ma.decode;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

public class MaDecode {
    private static volatile String prefix;

    public static void decodeInit() {
    }

    public static void decodeUnInit() {
        prefix = null;
    }

    public static void setReaderParams(String key, String value) {
    }

    public static void setBinarizerOrder(int[][] order) {
    }

    /** Registers the HM code reader's config; answers a positive handle, or 0 for a config that is no JSON object. */
    public static long RegistDSLReaderJ(String json) {
        try {
            prefix = new JSONObject(json).optString("prefix", "HM:");
            return 1;
        } catch (Exception e) {
            prefix = null;
            return 0;
        }
    }

    public static void UnRegistDSLReaderJ(int handle) {
        prefix = null;
    }

    public static DecodeResult[] codeDecode(byte[] data, int width, int height, int stride, Rect rect, int codeType,
                                            String extra, Object options, int count) {
        String hm = prefix;
        if (data == null || hm == null || (codeType & DecodeType.HMCODE.getCodeType()) == 0) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, stride, height, 0, 0, width, height, false);
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            if (text == null || !text.startsWith(hm)) {
                return null;
            }
            DecodeResult result = new DecodeResult();
            result.type = DecodeType.HMCODE.getCodeType();
            result.typeName = DecodeType.HMCODE.name();
            result.strCode = text.substring(hm.length());
            return new DecodeResult[]{result};
        } catch (ReaderException | RuntimeException e) {
            return null;
        }
    }
}

// Stand-in for the Falcon image compressor (native, not rebuilt): a JPEG of quality 80.
package com.ant.phone.falcon.util.compress;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ARBitmapCompress {
    public static void compressImage(Bitmap bitmap, ARBitmapCompressCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
            callback.onError(-1);
            return;
        }
        callback.onSucc(out.toByteArray());
    }
}

package com.alibaba.ariver.zebra;

import android.graphics.Bitmap;

/**
 * The image loading of the renderer's views.
 */
public class ZebraLoader {

    /** Gets the loaded image, or null when it could not be loaded. */
    public interface OnLoadImageCallback {
        void onComplete(Bitmap bitmap);
    }
}

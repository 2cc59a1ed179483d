package com.mpaas.mriver.base.util;

import android.graphics.Bitmap;

/**
 * Gets an image H5ImageUtil loaded (null if it could not be loaded).
 */
public interface H5ImageListener {
    void onImage(Bitmap bitmap);
}

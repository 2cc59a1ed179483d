/*
 * Bitmap transform that MPImageDisplayOptions hands to the image library as its processor.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.graphics.Bitmap;

public interface MPImagePlugin {

    Bitmap process(Bitmap bitmap);

}

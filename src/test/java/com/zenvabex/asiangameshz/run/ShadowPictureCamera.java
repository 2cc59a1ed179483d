/*
 * Replaces Camera.takePicture so that a capture delivers a real grey 480x640 JPEG, encoded at
 * quality 90, to the jpeg callback.
 */
package com.zenvabex.asiangameshz.run;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** The device's camera takes a picture (a grey 480x640 JPEG); Robolectric's own camera shadow hands over an empty one. */
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
    /**
     * The real Camera object this shadow is attached to, passed to the jpeg callback as the
     * picture's source.
     */
    @RealObject
    private Camera camera;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The shutter callback fires before the JPEG is delivered; the raw callback is never
        // called.
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}

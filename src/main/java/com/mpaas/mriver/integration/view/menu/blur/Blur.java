package com.mpaas.mriver.integration.view.menu.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Blurs a picture: scaled down by the sampling, smoothed back up (a box blur of the sampling's
 * size), with the factor's color over it.
 */
public final class Blur {
    private Blur() {
    }

    public static Bitmap of(Context context, Bitmap source, BlurFactor factor) {
        int sampling = Math.max(1, factor.sampling);
        int width = Math.max(1, factor.width / sampling);
        int height = Math.max(1, factor.height / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = Bitmap.createScaledBitmap(small, Math.max(1, factor.width), Math.max(1, factor.height), true);
        if (!result.isMutable()) {
            result = result.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColor(factor.color);
        canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }
}

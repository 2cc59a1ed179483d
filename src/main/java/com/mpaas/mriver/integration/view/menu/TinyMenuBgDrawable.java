/*
 * Draws one rectangle of a bitmap, scaled into another rectangle of the drawable's canvas. Bitmap
 * filtering smooths the scaling, and alpha and color filter are applied through the one paint.
 */
package com.mpaas.mriver.integration.view.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The menu's background: a part of a (blurred) picture of the page, drawn into a part of the menu.
 */
public class TinyMenuBgDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Rect mSrc;
    private final Rect mDst;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TinyMenuBgDrawable(Bitmap bitmap, int srcLeft, int srcTop, int srcRight, int srcBottom,
                              int dstLeft, int dstTop, int dstRight, int dstBottom) {
        mBitmap = bitmap;
        mSrc = new Rect(srcLeft, srcTop, srcRight, srcBottom);
        mDst = new Rect(dstLeft, dstTop, dstRight, dstBottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // The source part is stretched to fill the destination part; e.g. a 100 by 50 source drawn
        // into a 200 by 100 destination is doubled in each direction.
        canvas.drawBitmap(mBitmap, mSrc, mDst, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, because the bitmap may hold alpha and setAlpha can fade it.
        return PixelFormat.TRANSLUCENT;
    }
}

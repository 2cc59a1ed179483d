/*
 * Draws a bitmap stretched to fill the drawable bounds and clipped to a rounded rectangle, with an
 * optional solid background and border. The chainable setters only store values. Every draw reads
 * them, rebuilds the shader matrix from the current bounds, and paints border, then background,
 * then bitmap. All of it goes through one shared Paint, whose alpha and color filter are set
 * through setAlpha and setColorFilter.
 */
package com.alibaba.ariver.zebra.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RoundImageDrawable extends Drawable {
    /**
     * -1 is 0xFFFFFFFF, opaque white in ARGB, and is used as the border color until setBorderColor
     * changes it.
     */
    public static final int COLOR_DEFAULT = -1;
    public static final int COLOR_TRANSPARENT = 0;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private Matrix        mBitmapMatrix;
    private Paint         mPaint;
    private RectF mRoundRect;
    private int mBackgroundColor = COLOR_TRANSPARENT; // default this drawable to be transparent.
    private int mBorderRadius; // radius for round corner.
    private int mBorderColor = COLOR_DEFAULT;
    private int mBorderWidth;

    public RoundImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        // CLAMP repeats edge pixels wherever the shader is sampled outside the bitmap, while the
        // local matrix set in draw makes the bitmap span the bounds.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRoundRect = new RectF();
    }

    public RoundImageDrawable setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public RoundImageDrawable setBorderRadius(int borderRadius) {
        mBorderRadius = borderRadius;
        return this;
    }

    public RoundImageDrawable setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        return this;
    }

    public RoundImageDrawable setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        float drawWidth = bounds.width();
        float drawHeight = bounds.height();

        if (drawWidth == 0 || drawHeight == 0) {
            return;  // nothing to draw at all.
        }

        // calculate pattern matrix, setup shader and make ready to draw.
        float wFactor = drawWidth / mBitmap.getWidth();
        float hFactor = drawHeight / mBitmap.getHeight();
        // Scaling is per axis, so the aspect ratio is not kept: a 200x100 bitmap in 100x100 bounds
        // gets factors 0.5 and 1.0.
        mBitmapMatrix.setScale(wFactor, hFactor);
        // Shader coordinates are canvas coordinates, so the scaled bitmap is moved to the top-left
        // corner of the bounds.
        mBitmapMatrix.postTranslate(bounds.left, bounds.top);
        mBitmapShader.setLocalMatrix(mBitmapMatrix);
        // the shader from a previous draw must not cover the border and background colors.
        mPaint.setShader(null);

        mRoundRect.set(bounds);
        float radius = mBorderRadius;

        // draw border first(if exists).
        if (mBorderWidth > 0) {
            mPaint.setColor(mBorderColor);
            // A non-transparent background later covers the inside, so filling the whole shape in
            // the border color leaves only the ring visible. With a transparent background, such a
            // fill would show through the bitmap, so only the ring is stroked.
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                // fill border region.
                canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
            } else {
                // stroke border region.
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mBorderWidth);
                // inset the rect by half the stroke, so that the whole stroke lies inside the bounds.
                float offset = mBorderWidth * 0.5f;
                // Example: width 4 and radius 10 give offset 2, a stroke radius of 8 and a rect
                // inset by 2 on each side.
                radius -= offset;
                radius = radius > 0 ? radius : 0;
                mRoundRect.set(bounds.left + offset, bounds.top + offset, bounds.right - offset, bounds.bottom - offset);
                canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);

                // ready for drawing the background and bitmap.
                mPaint.setStyle(Paint.Style.FILL);
            }

            // Background and bitmap are drawn inside the border: with width 4 and radius 10 the
            // rect is inset by 4 and the radius becomes 6, clamped at 0.
            radius = mBorderRadius - mBorderWidth;
            radius = radius > 0 ? radius : 0;
            mRoundRect.set(bounds.left + mBorderWidth, bounds.top + mBorderWidth, bounds.right - mBorderWidth, bounds.bottom - mBorderWidth);
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                mPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
            }
            // draw bitmap.
            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
        } else {
            // draw background first(if has).
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                mPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
            }
            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, radius, radius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // cannot provide 'OPAQUE', because may be not!!!
        return PixelFormat.TRANSLUCENT; // the value is '-3', indicates that it's translucent.
    }
}

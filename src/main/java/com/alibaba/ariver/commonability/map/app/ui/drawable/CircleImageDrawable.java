/*
 * Draws a bitmap clipped to a circle, optionally framed by a solid ring, for a custom bubble
 * popup. The constructor fixes the radius from the bitmap's shorter side, and the chainable
 * setters choose the ring's width and colour. draw paints one or two filled circles with a single
 * shared paint, centred on the bitmap's own centre rather than on the bounds, and the intrinsic
 * size equals the bitmap size.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 圆形图片用于绘制自定义气泡弹窗中v点布局
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
   public class CircleImageDrawable extends Drawable {

    private final static int COLOR_DEFAULT = 0xFFFFFFFF;

    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private Paint mPaint;

    private int mRadius;
    private int mStrokeWidth;
    private int mStrokeColor = COLOR_DEFAULT;

    public CircleImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Half the shorter side, so a 100x60 bitmap gives a radius of 30 and the circle fits
        // inside the bitmap.
        mRadius = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 2;
    }

    /**
     * 描边宽度
     */
    public CircleImageDrawable setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        return this;
    }

    /**
     * 描边颜色
     */
    public CircleImageDrawable setStrokeColor(int stokeColor) {
        mStrokeColor = stokeColor;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // The ring is skipped when its width is zero or negative, or when it would leave an inner
        // circle of radius 1 or less; with radius 30, widths 1 to 28 draw a ring and 29 does not.
        if (mStrokeWidth <= 0 || mRadius -mStrokeWidth <= 1) {
            mPaint.setShader(mBitmapShader);
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius, mPaint);
        } else {
            // 描边用纯色绘制，清除上次绘制留下的位图着色器
            mPaint.setShader(null);
            // setColor overwrites the paint's alpha, so the current alpha is saved first and
            // combined with the ring colour's own alpha: ring alpha 128 with paint alpha 255 gives
            // 128, and with paint alpha 128 gives 64.
            int alpha = mPaint.getAlpha();
            mPaint.setColor(mStrokeColor);
            mPaint.setAlpha(Color.alpha(mStrokeColor) * alpha / 255);
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius, mPaint);

            // Restoring an opaque colour and the saved alpha lets the bitmap shader draw at the
            // alpha set through setAlpha; the inner circle's radius is the radius minus the stroke
            // width, for example 30 - 4 = 26.
            mPaint.setColor(COLOR_DEFAULT);
            mPaint.setAlpha(alpha);
            mPaint.setShader(mBitmapShader);
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2,
                mRadius - mStrokeWidth, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored on the shared paint and carried into both circles on the next draw.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

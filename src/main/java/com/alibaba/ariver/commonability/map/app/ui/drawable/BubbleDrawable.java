/*
 * Paints a rounded rectangle with a small downward-pointing triangle centred under it, surrounded
 * by a soft shadow, for use as a view background. The Builder collects colours and sizes, with
 * defaults, and passes them to the private constructor, which prepares a shadow paint and a fill
 * paint. onBoundsChange must run before draw produces anything, because it derives the rectangle
 * and the triangle path from the bounds. draw then paints both shapes first with the shadow paint
 * and then with the fill. setBubbleDrawable builds an instance and sets it on a view that uses a
 * software layer.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 气泡布局自定义Drawable
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
 public class BubbleDrawable extends Drawable {

    /**
     * Rounded-rectangle area inside the bounds; it stays null until the first bounds change, and
     * draw does nothing until then.
     */
    private RectF mRect;
    private Path mTrianglePath;

    private Paint mBgPaint;
    private Paint mShadowPaint;

    private int mShapeRadius;
    private int mTriangleHeight;
    /**
     * The shadow radius is both the blur radius and the margin kept free on every side for the
     * shadow; the triangle height is also half the triangle's base width.
     */
    private int mShadowRadius;
    private int mBgColor;

    private BubbleDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int triangleHeight) {
        this.mShapeRadius = shapeRadius;
        this.mShadowRadius = shadowRadius;
        this.mTriangleHeight = triangleHeight;
        this.mBgColor = bgColor;

        // The shadow paint itself is fully transparent, so only its shadow layer shows, centred on
        // each shape with a zero offset.
        mShadowPaint = new Paint();
        mShadowPaint.setColor(Color.TRANSPARENT);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(bgColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // 画布上预留出空间用来绘制阴影
        mRect = new RectF(bounds.left + mShadowRadius, bounds.top + mShadowRadius,
                bounds.right - mShadowRadius, bounds.bottom - mShadowRadius - mTriangleHeight);
        // The triangle is centred on the full bounds rather than on the inset rectangle; both
        // centres agree because the inset is the same on the left and right.
        int boundsCenterX = bounds.left + (bounds.right - bounds.left) / 2;
        mTrianglePath = new Path();
        mTrianglePath.setFillType(Path.FillType.EVEN_ODD);
        // Example with bounds 0,0,200,100, shadow radius 4 and triangle height 8: the rectangle is
        // 4,4 to 196,88, and the triangle runs from (92,88) down to its tip at (100,96) and back
        // up to (108,88), leaving 4 pixels below the tip for the shadow.
        mTrianglePath.moveTo(boundsCenterX - mTriangleHeight, mRect.bottom);
        mTrianglePath.rLineTo(mTriangleHeight, mTriangleHeight);
        mTrianglePath.rLineTo(mTriangleHeight, -mTriangleHeight);
        mTrianglePath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadows go down first, so the fill drawn on top covers each shape's interior and
        // leaves only the blur outside it.
        if (mRect != null && mTrianglePath != null) {
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
            canvas.drawPath(mTrianglePath, mShadowPaint);

            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
            canvas.drawPath(mTrianglePath, mBgPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
        // The fill alpha scales the background colour's own alpha instead of replacing it: with
        // the default alpha 0x0F (15) and an alpha of 128, integer division gives 15*128/255 = 7.
        mBgPaint.setAlpha(Color.alpha(mBgColor) * alpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is applied to the shadow paint only.
        mShadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because both the fill colour and the shadow can carry alpha.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 气泡样式构造类
     */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
     public static class Builder {
        /**
         * Defaults are ARGB colours, a white fill with alpha 0x0F and a black shadow with alpha
         * 0x19, and sizes are used directly as pixel offsets.
         */
        private int mBgColor = 0x0FFFFFFF;
        private int mShadowColor = 0x19000000;
        private int mShadowRadius = 4;
        private int mShapeRadius = 8;
        private int mTriangleHeight = 8;


        public Builder() {
        }

        /**
         * 矩形的圆角弧度
         */
        public Builder setShapeRadius(int ShapeRadius) {
            this.mShapeRadius = ShapeRadius;
            return this;
        }

        /**
         * 阴影颜色
         */
        public Builder setShadowColor(int shadowColor) {
            this.mShadowColor = shadowColor;
            return this;
        }

        /**
         * 阴影区域半径
         */
        public Builder setShadowRadius(int shadowRadius) {
            this.mShadowRadius = shadowRadius;
            return this;
        }

        /**
         * 气泡背景颜色
         */
        public Builder setBgColor(int BgColor) {
            this.mBgColor = BgColor;
            return this;
        }

        /**
         * 等腰直角三角形的高
         */
        public Builder setTriangleHeight(int triangleHeight) {
            this.mTriangleHeight = triangleHeight;
            return this;
        }

        /**
         * Each call creates a new drawable, so one Builder can produce several drawables with the
         * same settings.
         */
        public BubbleDrawable builder() {
            return new BubbleDrawable(
                    mBgColor,
                    mShapeRadius,
                    mShadowColor,
                    mShadowRadius,
                    mTriangleHeight
            );
        }
    }

    /**
     * The argument order here differs from the constructor's: the triangle height comes before the
     * shadow colour.
     */
    public static void setBubbleDrawable(View view, int bgColor, int shapeRadius, int triangleHeight, int shadowColor, int shadowRadius){
        BubbleDrawable newDrawable = new BubbleDrawable.Builder()
                .setBgColor(bgColor) // 背景填充色
                .setShapeRadius(shapeRadius) // 矩形的圆角弧度
                .setTriangleHeight(triangleHeight) // 三角形高度
                .setShadowColor(shadowColor) // 阴影颜色
                .setShadowRadius(shadowRadius) // 阴影区域半径
                .builder();
        // A software layer lets the shadow layer on the shapes render, because
        // hardware-accelerated canvases on older Android releases ignore shadow layers for
        // anything but text.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackgroundDrawable(newDrawable);
    }

}

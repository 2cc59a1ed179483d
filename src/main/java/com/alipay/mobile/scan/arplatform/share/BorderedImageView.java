/*
 * Draws a bitmap scaled to fit inside the view and centred, with a white stroke around the drawn
 * image area. setBitmap and size changes clear the cached destination rect, and onDraw rebuilds it
 * lazily on the next draw, so the fit always matches the current bitmap and view size.
 */
package com.alipay.mobile.scan.arplatform.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class BorderedImageView extends ImageView {

    private Bitmap bitmap;

    /**
     * Cached target area inside the view; null means onDraw must recompute it.
     */
    private Rect dstRect;

    private Paint borderPaint;

    /**
     * Stroke width in pixels, converted from 2dp for the screen density.
     */
    private int borderWidth;

    public BorderedImageView(Context context) {
        super(context);
        init(context);
    }

    public BorderedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BorderedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        borderWidth = DensityUtil.dip2px(context, 2f);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        dstRect = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the cache makes the next draw fit the bitmap to the new size.
        dstRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so a drawable set through ImageView setters is not
        // painted, and with no bitmap the view draws nothing.
        if (bitmap != null) {
            // The rect is computed once per bitmap and view size and reused on later draws.
            if (dstRect == null) {
                // The smaller ratio keeps the whole bitmap visible: an 800x400 bitmap in a 400x300
                // view gives min(0.5, 0.75) = 0.5, so the image is 400x200 at left 0, top 50.
                float scale = Math.min(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
                int targetWidth = (int) (bitmap.getWidth() * scale);
                int targetHeight = (int) (bitmap.getHeight() * scale);
                int left = (getWidth() - targetWidth) / 2;
                int top = (getHeight() - targetHeight) / 2;
                dstRect = new Rect(left, top, left + targetWidth, top + targetHeight);
            }
            canvas.drawBitmap(bitmap, null, dstRect, null);
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the image; a 6px width shrinks the rect by 3px per side.
            canvas.drawRect(dstRect.left + borderWidth / 2, dstRect.top + borderWidth / 2,
                    dstRect.right - borderWidth / 2, dstRect.bottom - borderWidth / 2, borderPaint);
        }
    }
}

/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view, with a corner
 * radius of 8 dp.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 圆角图片
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class APRoundAngleImageView extends ImageView {
    private final float radius;
    private final Path path = new Path();

    public APRoundAngleImageView(Context context) {
        super(context);
        // Converts 8 dp to pixels, so on a screen of density 3 the radius is 24 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the clip follows size changes; reset drops the previous
        // rectangle.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

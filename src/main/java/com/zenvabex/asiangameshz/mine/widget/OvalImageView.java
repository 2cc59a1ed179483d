/*
 * Clips an ImageView's drawing to a rounded rectangle whose four corner radii come from XML
 * attributes, read once in the constructor. On each draw it rebuilds a path from the current size
 * and those radii, clips the canvas to that path, and then lets ImageView paint inside the clip.
 */
package com.zenvabex.asiangameshz.mine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvabex.asiangameshz.mine.R;

/**
 * 圆角图片：四个角的半径各自可设（left_top_radius 等），round 同时设四个角
 */
public class OvalImageView extends ImageView {
    /**
     * Holds x and y radius pairs in the order Path.addRoundRect reads them: top-left, top-right,
     * bottom-right, then bottom-left.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OvalImageView);
        float round = a.getDimension(R.styleable.OvalImageView_round, 0);
        // A corner attribute that is left unset falls back to round, and round itself defaults to
        // 0. For example, round=8dp with right_top_radius=0 gives three rounded corners and one
        // square corner.
        float[] corners = {
                a.getDimension(R.styleable.OvalImageView_left_top_radius, round),
                a.getDimension(R.styleable.OvalImageView_right_top_radius, round),
                a.getDimension(R.styleable.OvalImageView_right_bottom_radius, round),
                a.getDimension(R.styleable.OvalImageView_left_bottom_radius, round)};
        a.recycle();
        // Writes each corner into both its x slot and its y slot (2i and 2i+1), so every corner is
        // a circular arc rather than an elliptical one.
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so that it follows any size change since the last
        // frame.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // The canvas is saved before clipping and restored afterwards, so the clip applies only to
        // ImageView's own drawing and not to anything the canvas draws later.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}

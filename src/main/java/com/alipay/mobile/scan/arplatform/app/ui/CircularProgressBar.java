/*
 * Draws a circular progress ring. setProgress clamps its value to 0..1 and invalidates. onDraw
 * then paints two stroked arcs inside the view: first the uncompleted part, then the completed
 * part from twelve o'clock clockwise. The colour setters also invalidate, so every change is
 * redrawn.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button's ring: the completed part (progress 0..1, from the top, clockwise) in one colour,
 * the rest in another.
 */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int completedColor = Color.WHITE;
    private int uncompletedColor = 0x66FFFFFF;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress) {
        // Clamping keeps both sweep angles within 0..360; for example, 1.4 becomes 1 and -0.2
        // becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setCompletedColor(int color) {
        completedColor = color;
        invalidate();
    }

    public void setUncompletedColor(int color) {
        uncompletedColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the shorter side, at least 2px; for example, a 160px view
        // gets a 10px stroke.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 16f);
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the line stays inside the view; for a 160px view
        // with a 10px stroke it spans 5 to 155.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(uncompletedColor);
        // -90 degrees is twelve o'clock; at progress 0.25 the completed arc covers -90 to 0, and
        // the uncompleted arc starts at 0 and sweeps 270.
        canvas.drawArc(oval, -90f + 360f * progress, 360f * (1f - progress), false, paint);
        paint.setColor(completedColor);
        canvas.drawArc(oval, -90f, 360f * progress, false, paint);
    }
}

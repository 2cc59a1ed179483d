package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its Y axis from one angle to another around (centerX, centerY); its depth goes
 * from depthFrom to depthTo through depthMid halfway (scaled by the screen density), and its scale from
 * scaleFrom to scaleTo. reverse keeps the depth path but runs it backwards.
 */
public class FuRotate3dAnimation extends Animation {
    private final float fromDegrees, toDegrees, centerX, centerY, depthFrom, depthMid, depthTo, scaleFrom, scaleTo;
    private final boolean reverse;
    private final float density;
    private Camera camera;

    public FuRotate3dAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                               float depthFrom, float depthMid, float depthTo, float scaleFrom, float scaleTo, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthFrom = depthFrom;
        this.depthMid = depthMid;
        this.depthTo = depthTo;
        this.scaleFrom = scaleFrom;
        this.scaleTo = scaleTo;
        this.reverse = reverse;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float time = reverse ? 1f - interpolatedTime : interpolatedTime;
        float depth = time < 0.5f ? depthFrom + (depthMid - depthFrom) * time * 2 : depthMid + (depthTo - depthMid) * (time - 0.5f) * 2;
        float scale = scaleFrom + (scaleTo - scaleFrom) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0f, 0f, depth * 100f * density);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preScale(scale, scale);
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}

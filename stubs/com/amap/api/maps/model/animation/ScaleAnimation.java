// Stand-in for the AMap 3D map SDK (not rebuilt): scales a marker (the stand-in keeps no scale).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class ScaleAnimation extends Animation {
    private final float mToX;
    private final float mToY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        mToX = toX;
        mToY = toY;
    }

    @Override
    protected void applyEnd(Marker marker) {
    }
}

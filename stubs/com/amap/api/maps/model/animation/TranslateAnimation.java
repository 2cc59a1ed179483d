// Stand-in for the AMap 3D map SDK (not rebuilt): moves a marker to a coordinate.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        mTarget = target;
    }

    @Override
    protected void applyEnd(Marker marker) {
        marker.setPosition(mTarget);
    }
}

// Stand-in for the AMap 2D map SDK (not rebuilt): the AMap 3D stand-in's Web Mercator projection, in 2D types.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.VisibleRegion;

public class Projection extends com.amap.api.maps.Projection {
    Projection(AMap map) {
        super(map);
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        return LatLng.of(super.fromScreenLocation(point));
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        return VisibleRegion.of(super.getVisibleRegion());
    }
}

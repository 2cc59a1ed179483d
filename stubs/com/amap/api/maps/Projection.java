// Stand-in for the AMap 3D map SDK (not rebuilt): screen points and coordinates of one map, by Web Mercator around the camera.
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final AMap mMap;

    protected Projection(AMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        PointF p = mMap.toScreen(latLng);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return mMap.fromScreen(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        int w = mMap.getWidth();
        int h = mMap.getHeight();
        LatLng nearLeft = mMap.fromScreen(0, h);
        LatLng nearRight = mMap.fromScreen(w, h);
        LatLng farLeft = mMap.fromScreen(0, 0);
        LatLng farRight = mMap.fromScreen(w, 0);
        LatLngBounds bounds = new LatLngBounds.Builder().include(nearLeft).include(nearRight)
                .include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}

// Stand-in for the WebMap 2D map SDK (not rebuilt): screen points and coordinates of one map, by Web Mercator around the camera.
package com.alipay.mobile.map.web;

import android.graphics.Point;
import android.graphics.PointF;

import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;
import com.alipay.mobile.map.web.model.VisibleRegion;

public class Projection {
    private final WebMap mMap;

    Projection(WebMap map) {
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

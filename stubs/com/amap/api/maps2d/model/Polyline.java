// Stand-in for the AMap 2D map SDK (not rebuilt): a polyline on the map (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends com.amap.api.maps.model.Polyline {
    public Polyline(Overlays owner, PolylineOptions options) {
        super(owner, options);
    }

    /** Its points, as 2D coordinates. */
    @Override
    @SuppressWarnings("rawtypes")
    public List getPoints() {
        List<LatLng> points = new ArrayList<>();
        for (com.amap.api.maps.model.LatLng point : super.getPoints()) {
            points.add(LatLng.of(point));
        }
        return points;
    }
}

// Stand-in for the WebMap 2D map SDK (not rebuilt): geometry on the sphere.
package com.alipay.mobile.map.web;

import com.alipay.mobile.map.web.model.LatLng;

public class WebMapUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /** Great-circle distance in metres (haversine). */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        if (start == null || end == null) {
            return 0;
        }
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a))));
    }
}

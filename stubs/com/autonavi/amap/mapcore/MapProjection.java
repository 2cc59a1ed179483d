// Stand-in for the AMap 3D map SDK core (not rebuilt): Web Mercator between coordinates and world pixels at zoom 20 (256-pixel tiles).
package com.autonavi.amap.mapcore;

public class MapProjection {
    /** World size in pixels at zoom 20. */
    public static final double WORLD_SIZE = 256.0 * (1 << 20);

    public static void lonlat2Geo(double lon, double lat, IPoint point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        point.x = (int) Math.round((lon + 180) / 360 * WORLD_SIZE);
        point.y = (int) Math.round((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD_SIZE);
    }

    public static void geo2LonLat(int x, int y, DPoint point) {
        point.x = x / WORLD_SIZE * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / WORLD_SIZE;
        point.y = Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}

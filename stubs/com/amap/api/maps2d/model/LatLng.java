// Stand-in for the AMap 2D map SDK (not rebuilt): a coordinate (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class LatLng extends com.amap.api.maps.model.LatLng {
    public LatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /** The 2D coordinate for one of the AMap 3D stand-in. */
    public static LatLng of(com.amap.api.maps.model.LatLng latLng) {
        return latLng == null || latLng instanceof LatLng ? (LatLng) latLng : new LatLng(latLng.latitude, latLng.longitude);
    }
}

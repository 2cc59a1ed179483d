// Stand-in for the web map SDK (not rebuilt): a coordinate (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class LatLng extends com.amap.api.maps.model.LatLng {
    public LatLng(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /** The web map's coordinate for one of the AMap 3D stand-in. */
    public static LatLng of(com.amap.api.maps.model.LatLng latLng) {
        return latLng == null || latLng instanceof LatLng ? (LatLng) latLng : new LatLng(latLng.latitude, latLng.longitude);
    }
}

// Stand-in for the web map SDK (not rebuilt): where the camera looks (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class CameraPosition extends com.amap.api.maps.model.CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        super(target, zoom, tilt, bearing);
        this.target = target;
    }

    public static CameraPosition of(com.amap.api.maps.model.CameraPosition position) {
        return position == null || position instanceof CameraPosition ? (CameraPosition) position
                : new CameraPosition(LatLng.of(position.target), position.zoom, position.tilt, position.bearing);
    }
}

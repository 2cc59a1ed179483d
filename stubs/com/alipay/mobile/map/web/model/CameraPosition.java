// Stand-in for the WebMap 2D map SDK (not rebuilt): where the camera looks: target, zoom, tilt and bearing.
package com.alipay.mobile.map.web.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
    public final boolean isAbroad;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.isAbroad = target != null && (target.latitude < 3.8 || target.latitude > 53.6
                || target.longitude < 73.5 || target.longitude > 135.1);
    }

    @Override
    public String toString() {
        return "target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing;
    }
}

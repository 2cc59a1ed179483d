// Stand-in for the AMap 2D map SDK (not rebuilt): a circle on the map.
package com.amap.api.maps2d.model;

public class Circle extends Overlay {
    private final CircleOptions mOptions;

    public Circle(Overlays owner, CircleOptions options) {
        super(owner, "Circle");
        mOptions = options;
    }

    public LatLng getCenter() {
        return mOptions.center;
    }

    public double getRadius() {
        return mOptions.radius;
    }
}

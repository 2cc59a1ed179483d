// Stand-in for the AMap 2D map SDK (not rebuilt): a circle on the map (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class Circle extends com.amap.api.maps.model.Circle {
    public Circle(Overlays owner, CircleOptions options) {
        super(owner, options);
    }
}

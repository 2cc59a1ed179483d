// Stand-in for the AMap 2D map SDK (not rebuilt): a polygon on the map (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class Polygon extends com.amap.api.maps.model.Polygon {
    public Polygon(Overlays owner, PolygonOptions options) {
        super(owner, options);
    }
}

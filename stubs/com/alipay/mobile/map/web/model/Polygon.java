// Stand-in for the web map SDK (not rebuilt): a polygon on the map (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class Polygon extends com.amap.api.maps.model.Polygon {
    public Polygon(Overlays owner, PolygonOptions options) {
        super(owner, options);
    }
}

// Stand-in for the web map SDK (not rebuilt): a circle on the map (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class Circle extends com.amap.api.maps.model.Circle {
    public Circle(Overlays owner, CircleOptions options) {
        super(owner, options);
    }
}

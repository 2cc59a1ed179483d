// Stand-in for the web map SDK (not rebuilt): the AMap 3D stand-in's Web Mercator projection, in web map types.
package com.alipay.mobile.map.web;

import android.graphics.Point;

import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.VisibleRegion;

public class Projection extends com.amap.api.maps.Projection {
    Projection(WebMap map) {
        super(map);
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        return LatLng.of(super.fromScreenLocation(point));
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        return VisibleRegion.of(super.getVisibleRegion());
    }
}

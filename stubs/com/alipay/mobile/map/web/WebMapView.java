// Stand-in for the web map SDK (not rebuilt; the real one draws the map in a web view): the AMap 3D stand-in's map view,
// owning one web map.
package com.alipay.mobile.map.web;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

public class WebMapView extends MapView {
    public WebMapView(Context context) {
        super(context);
    }

    public WebMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected AMap newMap() {
        return new WebMap(this);
    }

    @Override
    public WebMap getMap() {
        return (WebMap) super.getMap();
    }
}

// Stand-in for the AMap 2D map SDK (not rebuilt): the AMap 3D stand-in's map view, owning one 2D map.
package com.amap.api.maps2d;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends com.amap.api.maps.MapView {
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapView(Context context, AMapOptions options) {
        super(context, options != null ? options.mOptions : null);
    }

    @Override
    protected com.amap.api.maps.AMap newMap() {
        return new AMap(this);
    }

    @Override
    public AMap getMap() {
        return (AMap) super.getMap();
    }
}

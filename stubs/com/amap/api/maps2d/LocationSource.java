// Stand-in for the AMap 2D map SDK (not rebuilt): gives the map the user's location (the AMap 3D stand-in's source).
package com.amap.api.maps2d;

public interface LocationSource extends com.amap.api.maps.LocationSource {
    void activate(OnLocationChangedListener listener);

    @Override
    default void activate(com.amap.api.maps.LocationSource.OnLocationChangedListener listener) {
        activate(listener == null ? null : (OnLocationChangedListener) listener::onLocationChanged);
    }

    interface OnLocationChangedListener extends com.amap.api.maps.LocationSource.OnLocationChangedListener {
    }
}

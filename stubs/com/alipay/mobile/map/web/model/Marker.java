// Stand-in for the web map SDK (not rebuilt): a marker on the map (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class Marker extends com.amap.api.maps.model.Marker {
    public Marker(Overlays owner, MarkerOptions options) {
        super(owner, options);
    }

    @Override
    public LatLng getPosition() {
        return LatLng.of(super.getPosition());
    }

    public BitmapDescriptor getIcon() {
        return getIcons().isEmpty() ? null : BitmapDescriptor.of(getIcons().get(0));
    }
}

// Stand-in for the web map SDK (not rebuilt): the part of the map on screen (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class VisibleRegion extends com.amap.api.maps.model.VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        super(nearLeft, nearRight, farLeft, farRight, latLngBounds);
        this.latLngBounds = latLngBounds;
    }

    public static VisibleRegion of(com.amap.api.maps.model.VisibleRegion region) {
        return region == null ? null : new VisibleRegion(LatLng.of(region.nearLeft), LatLng.of(region.nearRight),
                LatLng.of(region.farLeft), LatLng.of(region.farRight), LatLngBounds.of(region.latLngBounds));
    }
}

// Stand-in for the AMap 2D map SDK (not rebuilt): a rectangle of coordinates (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class LatLngBounds extends com.amap.api.maps.model.LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        super(southwest, northeast);
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static LatLngBounds of(com.amap.api.maps.model.LatLngBounds bounds) {
        return bounds == null || bounds instanceof LatLngBounds ? (LatLngBounds) bounds
                : new LatLngBounds(LatLng.of(bounds.southwest), LatLng.of(bounds.northeast));
    }

    public static final class Builder {
        private final com.amap.api.maps.model.LatLngBounds.Builder mBuilder = new com.amap.api.maps.model.LatLngBounds.Builder();

        public Builder include(LatLng point) {
            mBuilder.include(point);
            return this;
        }

        public LatLngBounds build() {
            return of(mBuilder.build());
        }
    }
}

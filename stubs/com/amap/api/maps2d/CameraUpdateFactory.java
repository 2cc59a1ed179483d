// Stand-in for the AMap 2D map SDK (not rebuilt): makes camera changes (those of the AMap 3D stand-in).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.newCameraPosition(position));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.newLatLng(latLng));
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.changeLatLng(latLng));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.zoomTo(zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
    }
}

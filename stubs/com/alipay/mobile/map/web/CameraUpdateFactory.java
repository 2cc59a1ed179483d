// Stand-in for the web map SDK (not rebuilt): makes camera changes (those of the AMap 3D stand-in).
package com.alipay.mobile.map.web;

import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;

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

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return new CameraUpdate(com.amap.api.maps.CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
    }
}

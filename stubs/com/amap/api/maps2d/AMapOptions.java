// Stand-in for the AMap 2D map SDK (not rebuilt): what a new map view starts with (kept as the AMap 3D stand-in's options).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class AMapOptions {
    final com.amap.api.maps.AMapOptions mOptions = new com.amap.api.maps.AMapOptions();

    public AMapOptions logoPosition(int logoPosition) {
        mOptions.logoPosition(logoPosition);
        return this;
    }

    public AMapOptions camera(CameraPosition camera) {
        mOptions.camera(camera);
        return this;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        mOptions.scaleControlsEnabled(enabled);
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        mOptions.zoomControlsEnabled(enabled);
        return this;
    }

    public AMapOptions compassEnabled(boolean enabled) {
        mOptions.compassEnabled(enabled);
        return this;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        mOptions.scrollGesturesEnabled(enabled);
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        mOptions.zoomGesturesEnabled(enabled);
        return this;
    }

    public int getLogoPosition() {
        return mOptions.getLogoPosition();
    }

    public CameraPosition getCamera() {
        return CameraPosition.of(mOptions.getCamera());
    }

    public Boolean getScaleControlsEnabled() {
        return mOptions.getScaleControlsEnabled();
    }

    public Boolean getZoomControlsEnabled() {
        return mOptions.getZoomControlsEnabled();
    }

    public Boolean getCompassEnabled() {
        return mOptions.getCompassEnabled();
    }

    public Boolean getScrollGesturesEnabled() {
        return mOptions.getScrollGesturesEnabled();
    }

    public Boolean getZoomGesturesEnabled() {
        return mOptions.getZoomGesturesEnabled();
    }
}

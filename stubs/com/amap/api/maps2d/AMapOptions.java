// Stand-in for the AMap 2D map SDK (not rebuilt): what a new map view starts with.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
    private int mLogoPosition = LOGO_POSITION_BOTTOM_LEFT;
    private CameraPosition mCamera;
    private boolean mScaleControlsEnabled;
    private boolean mZoomControlsEnabled = true;
    private boolean mCompassEnabled;
    private boolean mScrollGesturesEnabled = true;
    private boolean mZoomGesturesEnabled = true;
    private boolean mTiltGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;

    public AMapOptions logoPosition(int logoPosition) {
        mLogoPosition = logoPosition;
        return this;
    }

    public AMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        return this;
    }

    public AMapOptions compassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
        return this;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
        return this;
    }

    public int getLogoPosition() {
        return mLogoPosition;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }

    public Boolean getScaleControlsEnabled() {
        return mScaleControlsEnabled;
    }

    public Boolean getZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public Boolean getCompassEnabled() {
        return mCompassEnabled;
    }

    public Boolean getScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }

    public Boolean getZoomGesturesEnabled() {
        return mZoomGesturesEnabled;
    }

    public boolean getTiltGesturesEnabled() {
        return mTiltGesturesEnabled;
    }

    public boolean getRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }
}

// Stand-in for the WebMap 2D map SDK (not rebuilt): a marker on the map.
package com.alipay.mobile.map.web.model;

import java.util.ArrayList;

public class Marker extends Overlay {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private String mTitle;
    private String mSnippet;
    private Object mObject;
    private float mRotateAngle;
    private boolean mFlat;
    private boolean mInfoWindowShown;
    private int[] mPixels;
    private final float mAnchorU;
    private final float mAnchorV;

    public Marker(Overlays owner, MarkerOptions options) {
        super(owner, "Marker");
        mPosition = options.position;
        mIcon = options.icon;
        mTitle = options.title;
        mSnippet = options.snippet;
        mFlat = options.flat;
        mAnchorU = options.anchorU;
        mAnchorV = options.anchorV;
        visible = options.visible;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mPixels = null;
    }

    /** Fixes the marker at a screen point (it no longer follows its coordinate). */
    public void setPositionByPixels(int x, int y) {
        mPixels = new int[]{x, y};
    }

    public int[] getPositionByPixels() {
        return mPixels;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        if (mIcon != null) {
            icons.add(mIcon);
        }
        return icons;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        mRotateAngle = rotateAngle;
    }

    public void setFlat(boolean flat) {
        mFlat = flat;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void destroy() {
        remove();
    }
}

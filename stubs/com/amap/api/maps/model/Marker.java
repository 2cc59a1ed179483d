// Stand-in for the AMap 3D map SDK (not rebuilt): a marker on the map; the map shows its info window.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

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
    private Animation mAnimation;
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
        moved();
    }

    /** Fixes the marker at a screen point (it no longer follows its coordinate). */
    public void setPositionByPixels(int x, int y) {
        mPixels = new int[]{x, y};
        moved();
    }

    private void moved() {
        if (mInfoWindowShown) {
            owner().infoWindowChanged(this, true);
        }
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

    /**
     * Holds at most the marker's single icon, since this stub keeps one icon per marker; AMap also
     * lists the several icons set for a frame-by-frame marker.
     */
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
        owner().infoWindowChanged(this, false);
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
        owner().infoWindowChanged(this, false);
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }

    /** Runs the set animation to its end (the stand-in does not draw frames); false if none. */
    public boolean startAnimation() {
        if (mAnimation == null) {
            return false;
        }
        mAnimation.runOn(this);
        return true;
    }

    public void destroy() {
        remove();
    }
}

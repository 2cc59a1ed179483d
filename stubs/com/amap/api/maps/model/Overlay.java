// Stand-in for the AMap 3D map SDK (not rebuilt): what the map's overlays share: the map that holds them, visibility and z-index.
package com.amap.api.maps.model;

public abstract class Overlay {
    private static int sNextId;
    private final Overlays mOwner;
    private final String mId;
    boolean visible = true;
    float zIndex;

    /** The overlay lists of one map. */
    public interface Overlays {
        void remove(Overlay overlay);

        /** A marker's info window was shown or hidden, or (moved) its marker moved while it shows. */
        default void infoWindowChanged(Marker marker, boolean moved) {
        }
    }

    protected Overlay(Overlays owner, String prefix) {
        mOwner = owner;
        synchronized (Overlay.class) {
            mId = prefix + (sNextId++);
        }
    }

    public String getId() {
        return mId;
    }

    public void remove() {
        mOwner.remove(this);
    }

    Overlays owner() {
        return mOwner;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }
}

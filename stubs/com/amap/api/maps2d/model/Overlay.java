// Stand-in for the AMap 2D map SDK (not rebuilt): what the map's overlays share: the map that holds them, visibility and z-index.
package com.amap.api.maps2d.model;

public abstract class Overlay {
    private static int sNextId;
    private final Overlays mOwner;
    private final String mId;
    boolean visible = true;
    float zIndex;

    /** The overlay lists of one map. */
    public interface Overlays {
        void remove(Overlay overlay);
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

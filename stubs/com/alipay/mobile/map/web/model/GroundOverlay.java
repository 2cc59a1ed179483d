// Stand-in for the WebMap 2D map SDK (not rebuilt): a ground overlay on the map.
package com.alipay.mobile.map.web.model;

public class GroundOverlay extends Overlay {
    private BitmapDescriptor mImage;
    private final LatLngBounds mBounds;

    public GroundOverlay(Overlays owner, GroundOverlayOptions options) {
        super(owner, "GroundOverlay");
        mImage = options.image;
        mBounds = options.bounds;
        visible = options.visible;
        zIndex = options.zIndex;
    }

    public void setImage(BitmapDescriptor image) {
        mImage = image;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }
}

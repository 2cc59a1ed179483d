// Stand-in for the WebMap 2D map SDK (not rebuilt): a tile overlay on the map.
package com.alipay.mobile.map.web.model;

public class TileOverlay extends Overlay {
    private final TileProvider mProvider;

    public TileOverlay(Overlays owner, TileOverlayOptions options) {
        super(owner, "TileOverlay");
        mProvider = options.tileProvider;
        zIndex = options.zIndex;
    }

    public TileProvider getTileProvider() {
        return mProvider;
    }
}

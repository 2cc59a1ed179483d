// Stand-in for the AMap 2D map SDK (not rebuilt): a tile overlay on the map.
package com.amap.api.maps2d.model;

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

// Stand-in for the AMap 2D map SDK (not rebuilt): a tile overlay on the map (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class TileOverlay extends com.amap.api.maps.model.TileOverlay {
    public TileOverlay(Overlays owner, TileOverlayOptions options) {
        super(owner, options);
    }
}

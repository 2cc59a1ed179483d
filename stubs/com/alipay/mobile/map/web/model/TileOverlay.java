// Stand-in for the web map SDK (not rebuilt): a tile overlay on the map (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class TileOverlay extends com.amap.api.maps.model.TileOverlay {
    public TileOverlay(Overlays owner, TileOverlayOptions options) {
        super(owner, options);
    }
}

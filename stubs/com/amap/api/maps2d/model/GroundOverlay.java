// Stand-in for the AMap 2D map SDK (not rebuilt): a ground overlay on the map (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class GroundOverlay extends com.amap.api.maps.model.GroundOverlay {
    public GroundOverlay(Overlays owner, GroundOverlayOptions options) {
        super(owner, options);
    }
}

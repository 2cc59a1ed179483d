// Stand-in for the web map SDK (not rebuilt): a ground overlay on the map (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

public class GroundOverlay extends com.amap.api.maps.model.GroundOverlay {
    public GroundOverlay(Overlays owner, GroundOverlayOptions options) {
        super(owner, options);
    }
}

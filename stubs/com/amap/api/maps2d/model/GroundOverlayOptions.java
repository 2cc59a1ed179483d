// Stand-in for the AMap 2D map SDK (not rebuilt): what a new ground overlay is made of (the AMap 3D stand-in's options).
package com.amap.api.maps2d.model;

public class GroundOverlayOptions extends com.amap.api.maps.model.GroundOverlayOptions {
}

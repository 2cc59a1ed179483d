// Stand-in for the AMap 2D map SDK (not rebuilt): how the SDK's own location dot looks (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class MyLocationStyle extends com.amap.api.maps.model.MyLocationStyle {
}

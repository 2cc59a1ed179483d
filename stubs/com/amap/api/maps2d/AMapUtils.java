// Stand-in for the AMap 2D map SDK (not rebuilt): geometry on the sphere (the AMap 3D stand-in's).
package com.amap.api.maps2d;

public class AMapUtils extends com.amap.api.maps.AMapUtils {
}

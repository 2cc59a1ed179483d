// Stand-in for the AMap 3D map SDK core (not rebuilt): a double point (longitude, latitude).
package com.autonavi.amap.mapcore;

public class DPoint {
    public double x;
    public double y;
}

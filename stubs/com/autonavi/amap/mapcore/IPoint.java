// Stand-in for the AMap 3D map SDK core (not rebuilt): an integer point (world pixels at the deepest zoom).
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;
}

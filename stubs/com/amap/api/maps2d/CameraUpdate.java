// Stand-in for the AMap 2D map SDK (not rebuilt): a change of the camera, as the AMap 3D stand-in applies it.
package com.amap.api.maps2d;

public class CameraUpdate extends com.amap.api.maps.CameraUpdate {
    CameraUpdate(com.amap.api.maps.CameraUpdate update) {
        super(update);
    }
}

// Stand-in for the web map SDK (not rebuilt): a change of the camera, as the AMap 3D stand-in applies it.
package com.alipay.mobile.map.web;

public class CameraUpdate extends com.amap.api.maps.CameraUpdate {
    CameraUpdate(com.amap.api.maps.CameraUpdate update) {
        super(update);
    }
}

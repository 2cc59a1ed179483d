// Stand-in for the web map SDK (not rebuilt): what a new polyline is made of (the AMap 3D stand-in's options).
package com.alipay.mobile.map.web.model;

public class PolylineOptions extends com.amap.api.maps.model.PolylineOptions {
}

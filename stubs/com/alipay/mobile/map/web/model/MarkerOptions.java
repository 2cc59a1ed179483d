// Stand-in for the web map SDK (not rebuilt): what a new marker is made of (the AMap 3D stand-in's options).
package com.alipay.mobile.map.web.model;

public class MarkerOptions extends com.amap.api.maps.model.MarkerOptions {
}

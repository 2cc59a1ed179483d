// Stand-in for the web map SDK (not rebuilt): what a new circle is made of (the AMap 3D stand-in's options).
package com.alipay.mobile.map.web.model;

public class CircleOptions extends com.amap.api.maps.model.CircleOptions {
}

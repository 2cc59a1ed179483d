// Stand-in for the web map SDK (not rebuilt): geometry on the sphere (the AMap 3D stand-in's).
package com.alipay.mobile.map.web;

import com.amap.api.maps.AMapUtils;

public class WebMapUtils extends AMapUtils {
}

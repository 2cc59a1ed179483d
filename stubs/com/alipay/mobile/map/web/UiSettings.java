// Stand-in for the web map SDK (not rebuilt): the map's controls and gestures, as the AMap 3D stand-in keeps them.
package com.alipay.mobile.map.web;

public class UiSettings extends com.amap.api.maps.UiSettings {
}

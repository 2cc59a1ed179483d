// Stand-in for the AMap 2D map SDK (not rebuilt): the map's controls and gestures, as the AMap 3D stand-in keeps them.
package com.amap.api.maps2d;

public class UiSettings extends com.amap.api.maps.UiSettings {
}

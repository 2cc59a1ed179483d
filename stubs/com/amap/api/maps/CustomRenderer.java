// Stand-in for the AMap 3D map SDK (not rebuilt): draws over the map with GL (the stand-in has no GL surface, so it is only kept).
package com.amap.api.maps;

import android.opengl.GLSurfaceView;

public interface CustomRenderer extends GLSurfaceView.Renderer {
    void OnMapReferencechanged();
}

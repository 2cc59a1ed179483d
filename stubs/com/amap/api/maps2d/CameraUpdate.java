// Stand-in for the AMap 2D map SDK (not rebuilt): a change of the camera, applied by the map to its position and size.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {
    /** Gives the new position from the current one on a map. */
    interface Change {
        CameraPosition apply(AMap map, CameraPosition current);
    }

    final Change mChange;

    CameraUpdate(Change change) {
        mChange = change;
    }
}

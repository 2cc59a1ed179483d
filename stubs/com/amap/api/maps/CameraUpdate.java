// Stand-in for the AMap 3D map SDK (not rebuilt): a change of the camera, applied by the map to its position and size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    /** Gives the new position from the current one on a map. */
    interface Change {
        CameraPosition apply(AMap map, CameraPosition current);
    }

    final Change mChange;

    CameraUpdate(Change change) {
        mChange = change;
    }

    /** The same change, for a map SDK whose updates extend these. */
    protected CameraUpdate(CameraUpdate update) {
        mChange = update.mChange;
    }
}

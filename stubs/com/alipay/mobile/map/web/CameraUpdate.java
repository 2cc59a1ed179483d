// Stand-in for the WebMap 2D map SDK (not rebuilt): a change of the camera, applied by the map to its position and size.
package com.alipay.mobile.map.web;

import com.alipay.mobile.map.web.model.CameraPosition;

public final class CameraUpdate {
    /** Gives the new position from the current one on a map. */
    interface Change {
        CameraPosition apply(WebMap map, CameraPosition current);
    }

    final Change mChange;

    CameraUpdate(Change change) {
        mChange = change;
    }
}

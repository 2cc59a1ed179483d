// Stand-in for the WebMap 2D map SDK (not rebuilt): gives the map the user's location.
package com.alipay.mobile.map.web;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

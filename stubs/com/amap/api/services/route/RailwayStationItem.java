// Stand-in for the AMap search SDK (not rebuilt): a railway station.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RailwayStationItem {
    private final String mName;
    private final LatLonPoint mLocation;

    RailwayStationItem(String name, LatLonPoint location) {
        mName = name;
        mLocation = location;
    }

    public String getName() {
        return mName;
    }

    public LatLonPoint getLocation() {
        return mLocation;
    }
}

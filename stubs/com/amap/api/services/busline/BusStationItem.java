// Stand-in for the AMap search SDK (not rebuilt): a bus stop.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

public class BusStationItem {
    private final String mName;
    private final LatLonPoint mPoint;

    public BusStationItem(String name, LatLonPoint point) {
        mName = name;
        mPoint = point;
    }

    public String getBusStationName() {
        return mName;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }
}

// Stand-in for the AMap search SDK (not rebuilt): the traffic on a part of a drive step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private final String mStatus;
    private final int mDistance;
    private final List<LatLonPoint> mPolyline;

    TMC(String status, int distance, List<LatLonPoint> polyline) {
        mStatus = status;
        mDistance = distance;
        mPolyline = polyline;
    }

    public String getStatus() {
        return mStatus;
    }

    public int getDistance() {
        return mDistance;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }
}

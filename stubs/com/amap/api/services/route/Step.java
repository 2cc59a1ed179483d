// Stand-in for the AMap search SDK (not rebuilt): one stretch of a route: its polyline, length and time at the mode's speed.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class Step {
    private final List<LatLonPoint> mPolyline;
    private final float mDistance;
    private final float mDuration;

    Step(List<LatLonPoint> polyline, double speed) {
        mPolyline = polyline;
        mDistance = RouteSearch.length(polyline);
        mDuration = (float) (mDistance / speed);
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }

    public float getDistance() {
        return mDistance;
    }

    public float getDuration() {
        return mDuration;
    }
}

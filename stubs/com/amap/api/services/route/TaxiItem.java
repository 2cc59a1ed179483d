// Stand-in for the AMap search SDK (not rebuilt): a taxi ride of a bus route (the stand-in plans none).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class TaxiItem {
    private final LatLonPoint mOrigin;
    private final LatLonPoint mDestination;
    private final float mDistance;
    private final float mDuration;
    private final String mSname;
    private final String mTname;

    TaxiItem(LatLonPoint origin, LatLonPoint destination, float distance, float duration, String sname, String tname) {
        mOrigin = origin;
        mDestination = destination;
        mDistance = distance;
        mDuration = duration;
        mSname = sname;
        mTname = tname;
    }

    public LatLonPoint getOrigin() {
        return mOrigin;
    }

    public LatLonPoint getDestination() {
        return mDestination;
    }

    public float getDistance() {
        return mDistance;
    }

    public float getDuration() {
        return mDuration;
    }

    public String getmSname() {
        return mSname;
    }

    public String getmTname() {
        return mTname;
    }
}

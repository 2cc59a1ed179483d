// Stand-in for the AMap search SDK (not rebuilt): a train of a bus route (the stand-in plans none).
package com.amap.api.services.route;

import java.util.List;

public class RouteRailwayItem {
    private final RailwayStationItem mDeparture;
    private final RailwayStationItem mArrival;
    private final List<RailwayStationItem> mViaStops;
    private final float mDistance;
    private final String mTime;

    RouteRailwayItem(RailwayStationItem departure, RailwayStationItem arrival, List<RailwayStationItem> viaStops,
                     float distance, String time) {
        mDeparture = departure;
        mArrival = arrival;
        mViaStops = viaStops;
        mDistance = distance;
        mTime = time;
    }

    public RailwayStationItem getDeparturestop() {
        return mDeparture;
    }

    public RailwayStationItem getArrivalstop() {
        return mArrival;
    }

    public List<RailwayStationItem> getViastops() {
        return mViaStops;
    }

    public float getDistance() {
        return mDistance;
    }

    /** The train's name. */
    public String getName() {
        // Joins the two stations' names, unlike the SDK, which gives the train's own name.
        return mDeparture.getName() + "-" + mArrival.getName();
    }

    public String getTime() {
        return mTime;
    }
}

// Stand-in for the AMap search SDK (not rebuilt): a bus line of a route.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteBusLineItem extends Step {
    private final BusStationItem mDeparture;
    private final BusStationItem mArrival;

    RouteBusLineItem(List<LatLonPoint> polyline, double speed, BusStationItem departure, BusStationItem arrival) {
        super(polyline, speed);
        mDeparture = departure;
        mArrival = arrival;
    }

    public BusStationItem getDepartureBusStation() {
        return mDeparture;
    }

    public BusStationItem getArrivalBusStation() {
        return mArrival;
    }

    /**
     * Always empty, with a count of 0 below, unlike the SDK, which lists the stops passed between
     * departure and arrival.
     */
    public List<BusStationItem> getPassStations() {
        return new ArrayList<>();
    }

    public int getPassStationNum() {
        return 0;
    }

    /**
     * Joins the two stops' names, unlike the SDK, which gives the bus line's own name.
     */
    public String getBusLineName() {
        return mDeparture.getBusStationName() + "-" + mArrival.getBusStationName();
    }
}

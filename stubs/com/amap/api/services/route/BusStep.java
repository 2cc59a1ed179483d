// Stand-in for the AMap search SDK (not rebuilt): one part of a bus route (here one bus line; no walk, railway or taxi).
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class BusStep {
    private final RouteBusLineItem mBusLine;

    BusStep(RouteBusLineItem busLine) {
        mBusLine = busLine;
    }

    public RouteBusLineItem getBusLine() {
        return mBusLine;
    }

    public List<RouteBusLineItem> getBusLines() {
        return Collections.singletonList(mBusLine);
    }

    public RouteBusWalkItem getWalk() {
        return null;
    }

    public RouteRailwayItem getRailway() {
        return null;
    }

    public TaxiItem getTaxi() {
        return null;
    }
}

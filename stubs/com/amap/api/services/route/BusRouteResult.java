// Stand-in for the AMap search SDK (not rebuilt): the routes found for a bus query.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult extends RouteResult {
    private final List<BusPath> mPaths;

    BusRouteResult(LatLonPoint start, LatLonPoint target, List<BusPath> paths) {
        super(start, target);
        mPaths = paths;
    }

    public List<BusPath> getPaths() {
        return mPaths;
    }
}

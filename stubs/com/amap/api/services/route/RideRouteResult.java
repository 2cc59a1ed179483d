// Stand-in for the AMap search SDK (not rebuilt): the routes found for a ride query.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RideRouteResult extends RouteResult {
    private final List<RidePath> mPaths;

    RideRouteResult(LatLonPoint start, LatLonPoint target, List<RidePath> paths) {
        super(start, target);
        mPaths = paths;
    }

    public List<RidePath> getPaths() {
        return mPaths;
    }
}

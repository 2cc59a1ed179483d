// Stand-in for the AMap search SDK (not rebuilt): a stretch of a ride route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RideStep extends Step {
    RideStep(List<LatLonPoint> polyline, double speed) {
        super(polyline, speed);
    }
}

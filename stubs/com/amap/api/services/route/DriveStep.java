// Stand-in for the AMap search SDK (not rebuilt): a stretch of a drive route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep extends Step {
    DriveStep(List<LatLonPoint> polyline, double speed) {
        super(polyline, speed);
    }

    /** The traffic along the stretch (the stand-in knows none). */
    public List<TMC> getTMCs() {
        return new java.util.ArrayList<>();
    }
}

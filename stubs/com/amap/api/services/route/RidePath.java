// Stand-in for the AMap search SDK (not rebuilt): a ride route: its steps, length and time.
package com.amap.api.services.route;

import java.util.List;

public class RidePath extends Path {
    private final List<RideStep> mSteps;

    RidePath(List<RideStep> steps) {
        super(steps);
        mSteps = steps;
    }

    public List<RideStep> getSteps() {
        return mSteps;
    }
}

// Stand-in for the AMap search SDK (not rebuilt): a bus route: its steps, length and time.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
    private final List<BusStep> mSteps;

    BusPath(List<BusStep> steps) {
        mSteps = steps;
    }

    public List<BusStep> getSteps() {
        return mSteps;
    }

    public float getDistance() {
        float distance = 0;
        for (BusStep step : mSteps) {
            distance += step.getBusLine() != null ? step.getBusLine().getDistance() : 0;
        }
        return distance;
    }

    public long getDuration() {
        float duration = 0;
        for (BusStep step : mSteps) {
            duration += step.getBusLine() != null ? step.getBusLine().getDuration() : 0;
        }
        return Math.round(duration);
    }
}

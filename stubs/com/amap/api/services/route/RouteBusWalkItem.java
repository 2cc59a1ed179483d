// Stand-in for the AMap search SDK (not rebuilt): the walk of a bus route.
package com.amap.api.services.route;

import java.util.List;

public class RouteBusWalkItem {
    private final List<WalkStep> mSteps;

    RouteBusWalkItem(List<WalkStep> steps) {
        mSteps = steps;
    }

    public List<WalkStep> getSteps() {
        return mSteps;
    }

    public float getDistance() {
        float distance = 0;
        for (WalkStep step : mSteps) {
            distance += step.getDistance();
        }
        return distance;
    }

    public long getDuration() {
        float duration = 0;
        for (WalkStep step : mSteps) {
            duration += step.getDuration();
        }
        return Math.round(duration);
    }
}

// Stand-in for the AMap search SDK (not rebuilt): what a route's steps add up to.
package com.amap.api.services.route;

import java.util.List;

public class Path {
    private float mDistance;
    private float mDuration;

    Path(List<? extends Step> steps) {
        for (Step step : steps) {
            mDistance += step.getDistance();
            mDuration += step.getDuration();
        }
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDuration() {
        return Math.round(mDuration);
    }
}

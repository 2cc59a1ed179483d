// Stand-in for the AMap search SDK (not rebuilt): a walk route: its steps, length and time.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path {
    private final List<WalkStep> mSteps;

    WalkPath(List<WalkStep> steps) {
        super(steps);
        mSteps = steps;
    }

    public List<WalkStep> getSteps() {
        return mSteps;
    }
}

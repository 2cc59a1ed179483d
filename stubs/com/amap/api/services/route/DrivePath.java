// Stand-in for the AMap search SDK (not rebuilt): a drive route: its steps, length and time.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {
    private final List<DriveStep> mSteps;

    DrivePath(List<DriveStep> steps) {
        super(steps);
        mSteps = steps;
    }

    public List<DriveStep> getSteps() {
        return mSteps;
    }
}

/*
 * Keeps a sliding window of the most recent points and returns their average position. Running
 * sums of latitude and longitude are updated as points enter and leave the window, so
 * getFocusPoint only divides and never re-sums the list.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class FocusLine {
    //最大点数，移除前面再加
    private int mMaxPoints;
    private List<RVLatLng> mLine;

    private double mLatMix;
    private double mLngMix;

    public FocusLine(int maxPoints) {
        // A capacity below 1 is clamped to 1, so the window always keeps at least the latest
        // point.
        mMaxPoints = maxPoints <= 1 ? 1 : maxPoints;
        mLine = new ArrayList<>();
    }

    public void add(RVLatLng latLng) {
        if (latLng != null) {
            mLatMix += latLng.getLatitude();
            mLngMix += latLng.getLongitude();
            mLine.add(latLng);
            // Null points are ignored, and each add can go over capacity by at most one, so one
            // removal restores the limit; the removed point's coordinates come off the sums as
            // well.
            if (mLine.size() > mMaxPoints) {
                RVLatLng removePoint = mLine.get(0);
                mLatMix -= removePoint.getLatitude();
                mLngMix -= removePoint.getLongitude();
                mLine.remove(0);
            }
        }
    }

    public RVLatLng getFocusPoint() {
        int size = mLine.size();
        // Points (10,20) and (12,24) give (11,22); the oldest point in the window is passed to the
        // RVLatLng constructor along with the averages, and an empty window gives null.
        return size == 0 ? null : new RVLatLng(mLine.get(0), (mLatMix / size), (mLngMix / size));
    }
}

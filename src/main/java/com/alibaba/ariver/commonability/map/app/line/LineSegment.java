/*
 * Cuts a stretch of given length out of a polyline: Builder walks the spans between consecutive
 * points, measuring each in metres with RVAMapUtils.calculateLineDistance and placing cut points
 * with H5MapUtils.getPointOnLine. The result's endIndex and endOffsetDistance mean the same as
 * beginIndex and beginOffsetDistance, so one result can start the next stretch.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The stretch of a line that starts offset metres into its point beginIndex and runs distance
 * metres on: its points (the line's own points where it passes them), and where it ends (the
 * index of the point before the end, and how far past it).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LineSegment {
    public final List<RVLatLng> segment;
    public final int endIndex;
    public final double endOffsetDistance;

    private LineSegment(List<RVLatLng> segment, int endIndex, double endOffsetDistance) {
        this.segment = segment;
        this.endIndex = endIndex;
        this.endOffsetDistance = endOffsetDistance;
    }

    public static class Builder {
        private int mBeginIndex;
        private double mBeginOffsetDistance;
        private List<RVLatLng> mLine;
        private double mDistance;

        public Builder beginIndex(int index) {
            mBeginIndex = index;
            return this;
        }

        public Builder beginOffsetDistance(double offset) {
            mBeginOffsetDistance = offset;
            return this;
        }

        public Builder line(List<RVLatLng> line) {
            mLine = line;
            return this;
        }

        public Builder distance(double distance) {
            mDistance = distance;
            return this;
        }

        public LineSegment build() {
            List<RVLatLng> points = new ArrayList<>();
            // With no line, or a start past its last point, the points are empty and the start
            // position comes back as the end.
            if (mLine == null || mLine.isEmpty() || mBeginIndex >= mLine.size()) {
                return new LineSegment(points, mBeginIndex, mBeginOffsetDistance);
            }
            int index = mBeginIndex;
            double offset = mBeginOffsetDistance;
            // On the last point, or at offset zero, there is no span to interpolate along, so the
            // line's own point starts the stretch.
            points.add(offset <= 0 || index == mLine.size() - 1 ? mLine.get(index)
                    : H5MapUtils.getPointOnLine(mLine.get(index), mLine.get(index + 1), offset));
            double left = mDistance;
            while (index < mLine.size() - 1) {
                double length = RVAMapUtils.calculateLineDistance(mLine.get(index), mLine.get(index + 1));
                // The end falls inside this span. E.g. with spans of 100 m and 100 m, a start at
                // point 0 and 30 m, and distance 150: the first span uses 70 and leaves 80, and
                // the second span ends at 80 m, giving endIndex 1 and offset 80.
                if (offset + left < length) {
                    offset += left;
                    points.add(H5MapUtils.getPointOnLine(mLine.get(index), mLine.get(index + 1), offset));
                    return new LineSegment(points, index, offset);
                }
                // What is left shrinks by the part of the span past offset, and the next span is
                // measured from its own first point.
                left -= length - offset;
                offset = 0;
                index++;
                points.add(mLine.get(index));
            }
            // The line ran out first, so the stretch stops at the last point and is shorter than
            // asked.
            return new LineSegment(points, index, 0);
        }
    }
}

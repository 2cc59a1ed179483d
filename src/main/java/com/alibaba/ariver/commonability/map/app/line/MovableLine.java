/*
 * Grows a line along a fixed target path in distance steps and tracks how far it has gone. move
 * asks LineSegment for the piece of the target path that covers the next distance, starting from
 * the current index and offset. It appends that piece to the current line and moves the index and
 * offset to the segment's end. tryMove previews a step without changing state, and subLine cuts
 * the current line back to a given length from its start. A map of target points already reached
 * lets move drop earlier points of the current line that are not on that map.
 */
package com.alibaba.ariver.commonability.map.app.line;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可移动的线，点有一个初始队列，按照移动距离，可获得当前线队列
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MovableLine {

    // 目标线队列
    private List<RVLatLng> mTargetLine;
    //该 map 存储已经轨迹上的点
    private Map<RVLatLng, Object> mTargetLineMap;
    // 当前线队列
    private List<RVLatLng> mCurrentLine;

    //目标线上的起始下标，0的话，第一个点开始计算
    private int mTargetIndexOffset = 0;
    //内分点离mTargetIndexOffset的偏移量，0的话，第一个点开始计算
    private double mTargetIndexOffsetDistance = 0d;

    //当前已经移动了的距离
    private double mCurrentDistance;

    /**
     * Distances of zero or less are ignored, so the line never moves backward.
     */
    public void move(double distance) {
        if (distance <= 0) {
            return;
        }
        LineSegment lineSegment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();
        int moveEndIndex = lineSegment.endIndex;
        List<RVLatLng> movedLine = lineSegment.segment;

        int currentSize = mCurrentLine.size();
        if (currentSize != 0 && movedLine.size() != 0) {
            // 如果头部点最后和尾部点一样，则减去一个点
            if (mCurrentLine.get(currentSize - 1) == movedLine.get(0)) {
                mCurrentLine.remove(currentSize - 1);
                currentSize -= 1;
            }
        }
        // 从后向前，当前线上前面超过一个点，mTargetLine又不包含，则去除。
        for (int i = currentSize - 2; i >= 0; i--) {
            RVLatLng latLng = mCurrentLine.get(i);
            if (!mTargetLineMap.containsKey(latLng)) {
                mCurrentLine.remove(i);
            }
        }

        mCurrentLine.addAll(movedLine);
        // mCurrentDistance is the sum of all accepted distances, not a measured length of
        // mCurrentLine, and subLine relies on that sum.
        mCurrentDistance += distance;
        // 更新 mapTargetLine
        int start = mTargetIndexOffset;
        int size = mTargetLine.size();
        // Every target point from the old index up to the segment's end index is marked as
        // reached; the check i < size guards against an end index past the path's last point.
        for (int i = start; i <= moveEndIndex && i < size; ++i) {
            RVLatLng data = mTargetLine.get(i);
            mTargetLineMap.put(data, null);
        }
        // The index only moves forward: if the segment reports an earlier end index, the index and
        // the offset distance are both left as they were.
        if (mTargetIndexOffset <= moveEndIndex) {
            mTargetIndexOffset = moveEndIndex;
            mTargetIndexOffsetDistance = lineSegment.endOffsetDistance;
        }
    }

    /**
     * 移动指定距离后会拟合出的线
     */
    public List<RVLatLng> tryMove(double distance) {
        // Builds the same segment as move, but leaves the state unchanged and returns a new list
        // of the current line plus that segment, without the joint and off-path trimming that move
        // does.
        LineSegment lineSegment = new LineSegment.Builder()
                .beginIndex(mTargetIndexOffset)
                .beginOffsetDistance(mTargetIndexOffsetDistance)
                .line(mTargetLine)
                .distance(distance)
                .build();
        List<RVLatLng> movedLine = lineSegment.segment;
        List<RVLatLng> line = new ArrayList<>();
        line.addAll(mCurrentLine);
        line.addAll(movedLine);
        return line;
    }

    /**
     * 获得当前线某段长的线
     *
     * @param distance 从起点开始，线的长度
     */
    public List<RVLatLng> subLine(double distance) {
        List<RVLatLng> result = new ArrayList<>();
        // Before any move the result is empty; a distance at or beyond the total returns a copy of
        // the whole current line.
        if (mCurrentDistance == 0 || mCurrentLine.size() == 0) {
            return result;
        }
        if (distance >= mCurrentDistance) {
            result.addAll(mCurrentLine);
            return result;
        }

        int retractIndex = 0;
        RVLatLng retractPoint = null;
        // This is the length to cut off the end, used up edge by edge while walking backward.
        double remainPointAfterRetract = mCurrentDistance - distance;
        //从后往前遍历，留下 distance 长的线
        for (int i = mCurrentLine.size() - 1; i >= 0; i--) {
            retractIndex = i;
            // The loop stops at the first index reached after the cut is used up, or at the first
            // point.
            if (remainPointAfterRetract <= 0 || i == 0) {
                break;
            }
            RVLatLng currentPoint = mCurrentLine.get(i);
            RVLatLng prePoint = mCurrentLine.get(i - 1);
            double sub = RVAMapUtils.calculateLineDistance(currentPoint, prePoint);
            // When the cut ends inside this edge, the new tip is computed by
            // H5MapUtils.getPointOnLine from the edge's two endpoints and the remaining cut.
            if (remainPointAfterRetract < sub) {
                retractPoint = H5MapUtils.getPointOnLine(currentPoint, prePoint, remainPointAfterRetract);
            }
            remainPointAfterRetract = remainPointAfterRetract - sub;
        }
        // Keeps points 0 through retractIndex, then adds the computed tip if there is one. For a
        // total of 10, a request of 7 and a last edge of 5: the remaining 3 is less than 5, so the
        // tip lies on that edge and the cut drops to -2. The loop then stops at i = size-2, and
        // the result is every point but the last, plus the tip.
        result.addAll(mCurrentLine.subList(0, retractIndex + 1));
        if (retractPoint != null) {
            result.add(retractPoint);
        }
        return result;
    }

    public MovableLine(List<RVLatLng> targetLine) {
        mTargetLineMap = new HashMap<>();
        mCurrentLine = new ArrayList<>();
        // The target list is stored as given, and move and tryMove read it on every call.
        mTargetLine = targetLine;
    }

    public List<RVLatLng> getCurrentLine() {
        // Returns the live internal list, which later move calls keep changing.
        return this.mCurrentLine;
    }

    public double getCurrentDistance() {
        return mCurrentDistance;
    }

    public int indexOffset() {
        return mTargetIndexOffset;
    }
}

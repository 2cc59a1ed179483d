/*
 * Runs a single marker animation at a time. smoothMoveMarker checks the input, converts the points
 * to LatLngs, stores the line, its total length, the duration and the start time, puts the marker
 * on the first point and starts the SyncAnimationController. runSyncAnimation places the marker by
 * elapsed time as a share of the duration; at the end it clears the state and tells the page.
 * SmoothMovePolylineController reuses this class's timer and its length method.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.SystemClock;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.SmoothMoveMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * smoothMoveMarker: the marker runs along the points at an even speed in the given time (a
 * frame each SyncAnimationController tick); "stop" halts it. The call answers when it starts,
 * the page hears markerAnimationEnd when it arrives.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SmoothMoveMarkerController extends H5MapController {
    /**
     * Package-visible so that SmoothMovePolylineController can start the same timer through it.
     */
    final SyncAnimationController mSync;
    private H5MapMarker mMarker;
    private List<RVLatLng> mLine;
    /**
     * Sum of the segment distances from RVAMapUtils.calculateLineDistance, in whatever unit that
     * method uses.
     */
    private double mLength;
    /**
     * Compared against differences of uptimeMillis, so it is in milliseconds; a value of zero or
     * less sends the marker straight to the end on the first frame.
     */
    private double mDuration;
    /**
     * Taken from uptimeMillis rather than wall-clock time, so changing the device clock does not
     * shift the animation.
     */
    private long mStart;
    private String mMarkerId;

    public SmoothMoveMarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
        mSync = new SyncAnimationController(mapContainer);
    }

    public void smoothMoveMarker(JSONObject param, H5JsCallback callback) {
        SmoothMoveMarker data = JSON.toJavaObject(param, SmoothMoveMarker.class);
        RVAMap map = mMapContainer.getMap();
        if (data == null || map == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // A stop request needs no marker or points, so it is handled before they are checked.
        if (SmoothMoveMarker.ACTION_STOP.equals(data.action)) {
            stopSmoothMoveMarker();
            callback.sendSuccess();
            return;
        }
        H5MapMarker marker = mMapContainer.markerController.getMarker(data.markerId);
        List<Point> points = data.obtainPoints();
        // With fewer than two points there is no segment to move along, so the call is rejected.
        if (marker == null || points == null || points.size() < 2) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        List<RVLatLng> line = new ArrayList<>();
        for (Point point : points) {
            line.add(point.getLatLng(map));
        }
        // A new call overwrites the state of any running animation; the earlier marker stays
        // wherever its last frame put it.
        mMarker = marker;
        mMarkerId = data.markerId;
        mLine = line;
        mLength = length(line);
        mDuration = data.duration;
        mStart = SystemClock.uptimeMillis();
        // The marker jumps to the first point now, so it sits at the start before the first frame
        // runs.
        marker.sdkMarker.setPosition(line.get(0));
        mSync.start();
        callback.sendSuccess();
    }

    /**
     * Adds up the lengths of consecutive segments; points 100 and then 50 apart give 150.
     */
    static double length(List<RVLatLng> line) {
        double length = 0;
        for (int i = 1; i < line.size(); i++) {
            length += RVAMapUtils.calculateLineDistance(line.get(i - 1), line.get(i));
        }
        return length;
    }

    /** The point a share of the way along the line. */
    static RVLatLng along(List<RVLatLng> line, double distance) {
        // Subtracts each segment's length until the remaining distance fits inside one segment.
        // With segments of 100 and 50, a distance of 120 skips the first and lands 20 along the
        // second. A distance past the end returns the last point.
        for (int i = 1; i < line.size(); i++) {
            double segment = RVAMapUtils.calculateLineDistance(line.get(i - 1), line.get(i));
            if (distance <= segment) {
                return H5MapUtils.getPointOnLine(line.get(i - 1), line.get(i), distance);
            }
            distance -= segment;
        }
        return line.get(line.size() - 1);
    }

    public boolean isRunning() {
        // mLine is set only between a start and its end or stop.
        return mLine != null;
    }

    /** Whether this frame is skipped (nothing to move). */
    public boolean interceptRunSyncAnimation() {
        return mLine == null || mMarker == null;
    }

    /** Moves the marker to where it is due now; at the end the page hears of it. */
    public void runSyncAnimation() {
        // The share is elapsed time over duration, capped at 1. With a duration of 2000 and 500
        // elapsed, the share is 0.25 and the marker sits a quarter of the way along the length.
        double share = mDuration <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - mStart) / mDuration);
        mMarker.sdkMarker.setPosition(along(mLine, share * mLength));
        if (share >= 1) {
            // The id is saved first because stopSmoothMoveMarker clears mMarkerId before the event
            // is built.
            String markerId = mMarkerId;
            stopSmoothMoveMarker();
            JSONObject data = new JSONObject();
            data.put("markerId", markerId);
            data.put("element", mMapContainer.getElementId());
            JSONObject param = new JSONObject();
            param.put("data", data);
            // The event name depends on the container kind; both carry the marker id and element
            // id under "data".
            mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "markerAnimationEnd" : "nbcomponent.map.markeranimationend", param);
        }
    }

    public void stopSmoothMoveMarker() {
        // Once mLine is null, isRunning turns false and interceptRunSyncAnimation turns true, so
        // later frames skip; the marker stays where it was.
        mLine = null;
        mMarker = null;
        mMarkerId = null;
    }
}

/*
 * Runs a single growing-line animation. smoothMovePolyline checks the input, removes any earlier
 * line and draws a polyline through the first two points via polylineController. It then wraps all
 * the points in a MovableLine, stores length, duration and start time, and starts the timer owned
 * by smoothMoveMarkerController. runSyncAnimation advances the MovableLine to the elapsed share of
 * the length and copies its current points onto the drawn polyline. At full share it stops
 * advancing and tells the page but leaves the line drawn; stopSmoothMovePolyline removes it.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.SystemClock;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapPolyline;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.SmoothMovePolyline;
import com.alibaba.ariver.commonability.map.app.line.MovableLine;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * smoothMovePolyline: a line is drawn growing along its points at an even speed in the given
 * time; "stop" halts it. The call answers when it starts, the page hears polylineAnimationEnd
 * when the line is whole.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SmoothMovePolylineController extends H5MapController {
    private H5MapPolyline mPolyline;
    private MovableLine mLine;
    private double mLength;
    private double mDuration;
    private long mStart;

    public SmoothMovePolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void smoothMovePolyline(JSONObject param, H5JsCallback callback) {
        SmoothMovePolyline data = JSON.toJavaObject(param, SmoothMovePolyline.class);
        RVAMap map = mMapContainer.getMap();
        if (data == null || map == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (SmoothMovePolyline.ACTION_STOP.equals(data.action)) {
            stopSmoothMovePolyline();
            callback.sendSuccess();
            return;
        }
        List<Point> points = data.obtainPoints();
        if (points == null || points.size() < 2) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Stopping first means a second start removes the earlier line rather than leaving it on
        // the map.
        stopSmoothMovePolyline();
        List<RVLatLng> line = new ArrayList<>();
        for (Point point : points) {
            line.add(point.getLatLng(map));
        }
        // subList is a view backed by line, so it is copied to give the drawn polyline its own
        // two-point list; at least two points are needed to draw anything.
        List<RVLatLng> start = new ArrayList<>(line.subList(0, 2));
        List<H5MapPolyline> drawn = mMapContainer.polylineController.addPolyline(map,
                Collections.singletonList(data.toPolyline(start)), true);
        // If nothing was drawn, no animation state is set and the call fails.
        if (drawn.isEmpty()) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        mPolyline = drawn.get(0);
        mLine = new MovableLine(line);
        // Uses the same summing as the marker animation, so both measure distance the same way.
        mLength = SmoothMoveMarkerController.length(line);
        mDuration = data.duration;
        mStart = SystemClock.uptimeMillis();
        // Starts the timer held by the marker controller, so both animations share one.
        mMapContainer.smoothMoveMarkerController.mSync.start();
        callback.sendSuccess();
    }

    public boolean isRunning() {
        return mLine != null;
    }

    public boolean interceptRunSyncAnimation() {
        // Only mLine is checked because smoothMovePolyline always sets mPolyline before it sets
        // mLine.
        return mLine == null;
    }

    public void runSyncAnimation() {
        // For example, with a duration of 1000, 250 elapsed and a length of 400, the share is 0.25
        // and the target is 100.
        double share = mDuration <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - mStart) / mDuration);
        double target = share * mLength;
        // move is given the gap between the target and the current distance; a current distance of
        // 60 and a target of 100 moves the line by 40.
        mLine.move(target - mLine.getCurrentDistance());
        List<RVLatLng> current = mLine.getCurrentLine();
        // With fewer than two points there is no update, so the polyline keeps its earlier shape.
        if (current.size() >= 2) {
            mPolyline.setPoints(new ArrayList<>(current));
        }
        if (share >= 1) {
            // Only the animation ends here; mPolyline stays drawn and stored, so a later stop or
            // new start removes it.
            mLine = null;
            JSONObject data = new JSONObject();
            data.put("element", mMapContainer.getElementId());
            JSONObject param = new JSONObject();
            param.put("data", data);
            mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "polylineAnimationEnd" : "nbcomponent.map.polylineanimationend", param);
        }
    }

    /** Stops the line and takes it off the map. */
    public void stopSmoothMovePolyline() {
        mLine = null;
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }
}

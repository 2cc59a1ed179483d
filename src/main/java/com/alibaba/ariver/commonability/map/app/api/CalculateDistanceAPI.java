/*
 * Measures the length of a polyline, given either as points or as a WKT line string, and finds
 * points at requested distances along it, answering a JS bridge call. call builds one Runnable
 * that parses the request into CalculateDistance and walks the line segment by segment, summing
 * lengths from RVAMapUtils. Each sorted target distance is matched to the first segment whose
 * running total passes it, and a point is interpolated there. Targets still unmatched after the
 * walk are pinned to the last point. The result, optionally with partial polylines ending at each
 * target point, goes back through the callback on an urgent background executor, or on the
 * caller's thread when async is false.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5WktPointBuilder;
import com.alibaba.ariver.commonability.map.app.data.CalculateDistance;
import com.alibaba.ariver.commonability.map.app.data.ExportPoint;
import com.alibaba.ariver.commonability.map.app.data.ExportPolyline;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.ComparableIndex;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class CalculateDistanceAPI extends H5MapAPI {
    private static final int DATA_TYPE_OBJECT = 0;
    /**
     * Value of requestType or responseType that selects WKT line strings; with any other value
     * points travel as lists, unless the request carries wktPoints.
     */
    private static final int DATA_TYPE_WKT = 1;
    @Override
    public void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback) {
        // Defaults to true, so unless the caller passes async false the whole calculation,
        // including sending the result, happens off the main thread.
        boolean async = JSONUtils.getBoolean(data, "async", true);
        Runnable action = new Runnable() {
            @Override
            public void run() {

                try {
                    RVLogger.d("RVEmbedMapView", "calculateDistance begin");
                    CalculateDistance params = JSON.toJavaObject(data, CalculateDistance.class);
                    List<Point> points;
                    // A non-empty wktPoints string wins even when requestType asks for objects,
                    // and requestType WKT sends wktPoints to the parser even when it is empty.
                    if(params.requestType == DATA_TYPE_WKT || !TextUtils.isEmpty(params.wktPoints)) {
                        points = WKT.fromLineString(params.wktPoints, H5WktPointBuilder.INSTANCE);
                    }else{
                        points = params.points;
                    }
                    JSONObject result = new JSONObject();
                    if(mapContainer.debuggable) {
                        result.put("mapApiStart", System.currentTimeMillis());
                    }
                    result.put("success", true);
                    int sizeOfPoints = points != null ? points.size() : 0;
                    // Empty input succeeds with distance 0 when that is asked for, but reports no
                    // targetPoints and no mapApiEnd even if target distances were given.
                    if(sizeOfPoints == 0) {
                        if(params.exportTotalDistance) {
                            result.put("distance", 0);
                        }
                        callback.sendBridgeResult(result);
                        RVLogger.d("RVEmbedMapView", "calculateDistance end");
                    }else{
                        List<ExportPoint> targetPoints = new ArrayList<>();
                        List<ExportPolyline> targetPolylines = new ArrayList<>();
                        // Each entry keeps a target's value and its position in the request, so
                        // results can be matched back after sorting; because entries are consumed
                        // in order, targetPoints.size() is the index of the next unmatched target.
                        List<ComparableIndex<Double>> targetDistancesIndexList = params.targetDistances != null ?
                                ComparableIndex.sort(params.targetDistances) : new ArrayList<ComparableIndex<Double>>();
                        RVMapSDKContext sdkContext = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
                        double totalDistance = 0;
                        int size = sizeOfPoints;
                        // Stops early once every target is matched, unless the total distance is
                        // wanted, in which case every segment is summed; for example, segments of
                        // 100 m and 50 m with no targets still give 150 when exportTotalDistance
                        // is set.
                        for(int i=0; i < size && (params.exportTotalDistance || targetPoints.size() < targetDistancesIndexList.size()) ; i++) {
                            // Index i names the segment from point i to i+1, so the last point
                            // starts none; with a single point no segment is measured, the total
                            // stays 0 and every target goes to the tail pass.
                            if(i == size - 1) {
                                break;
                            }
                            Point currentPoint = points.get(i);
                            Point nextPoint = points.get(i+1);
                            double currentDistance = RVAMapUtils.calculateLineDistance(currentPoint.getLatLng(sdkContext), nextPoint.getLatLng(sdkContext));
                            totalDistance += currentDistance;
                            // targets are sorted, so only the ones not yet reached are checked against this segment
                            for(int j=targetPoints.size(),targetCount = targetDistancesIndexList.size(); j < targetCount; j++) {
                                ComparableIndex<Double> indexData = targetDistancesIndexList.get(j);
                                double targetDistance = indexData.value;
                                // The comparison is strict, so a target exactly equal to the
                                // running total waits for the next segment or the tail pass.
                                // Example with targets 120 and 30 on segments of 100 and 50: they
                                // sort to 30, 120; at i=0 the total of 100 matches 30 while 120
                                // waits; at i=1 the total of 150 matches 120 on segment 1.
                                if(targetDistance < totalDistance) {
                                    // The segment's end point goes first, and the third argument
                                    // is how far the running total overshoots the target, e.g. 150
                                    // - 120 = 30 for the second target above.
                                    RVLatLng endPoint = H5MapUtils.getPointOnLine(nextPoint.getLatLng(sdkContext), currentPoint.getLatLng(sdkContext), totalDistance - targetDistance);
                                    ExportPoint exportPoint = new ExportPoint();
                                    exportPoint.targetDistance = targetDistance;
                                    exportPoint.index = indexData.index;
                                    exportPoint.targetLineIndex = i;
                                    exportPoint.latitude = endPoint.getLatitude();
                                    exportPoint.longitude = endPoint.getLongitude();
                                    targetPoints.add(exportPoint);
                                    if(params.exportPolylines) {
                                        // The partial polyline is every point up to the segment's
                                        // start, followed by the interpolated point.
                                        List<Point> exportPoints = new ArrayList<>(points.subList(0, exportPoint.targetLineIndex + 1));
                                        exportPoints.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                        ExportPolyline exportPolyline = new ExportPolyline();
                                        exportPolyline.index = indexData.index;
                                        exportPolyline.targetDistance = targetDistance;
                                        // Output is WKT when responseType asks for it or when the
                                        // input came as a WKT string.
                                        if(params.responseType == DATA_TYPE_WKT || !TextUtils.isEmpty(params.wktPoints)) {
                                            exportPolyline.wktPoints = WKT.toLineString(exportPoints);
                                        }else{
                                            exportPolyline.points = exportPoints;
                                        }
                                        targetPolylines.add(exportPolyline);
                                    }
                                }
                            }
                        }
                        // targets beyond the end of the line are placed on its last point
                        if(targetPoints.size() != targetDistancesIndexList.size() && sizeOfPoints != 0) {
                            for(int j=targetPoints.size(),targetCount= targetDistancesIndexList.size(); j < targetCount; j++) {
                                ComparableIndex<Double> indexData = targetDistancesIndexList.get(j);
                                double targetDistance = indexData.value;
                                ExportPoint exportPoint = new ExportPoint();
                                exportPoint.targetDistance = targetDistance;
                                exportPoint.index = indexData.index;
                                // Here targetLineIndex holds the last point's index rather than a
                                // segment index, so the exported polyline is the whole line
                                // followed by that last point.
                                exportPoint.targetLineIndex = sizeOfPoints - 1;
                                exportPoint.latitude = points.get(exportPoint.targetLineIndex).latitude;
                                exportPoint.longitude = points.get(exportPoint.targetLineIndex).longitude;
                                targetPoints.add(exportPoint);
                                if(params.exportPolylines) {
                                    List<Point> exportPoints = new ArrayList<>(points.subList(0, exportPoint.targetLineIndex + 1));
                                    exportPoints.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                    ExportPolyline exportPolyline = new ExportPolyline();
                                    exportPolyline.index = indexData.index;
                                    exportPolyline.targetDistance = targetDistance;
                                    if(params.responseType == DATA_TYPE_WKT || !TextUtils.isEmpty(params.wktPoints)) {
                                        exportPolyline.wktPoints = WKT.toLineString(exportPoints);
                                    }else{
                                        exportPolyline.points = exportPoints;
                                    }
                                    targetPolylines.add(exportPolyline);
                                }
                            }
                        }
                        if(params.exportTotalDistance) {
                            result.put("distance", totalDistance);
                        }
                        // targetPoints is reported whenever targets were requested, even if it is
                        // empty; targetPolylines also needs exportPolylines.
                        if(params.targetDistances != null) {
                            result.put("targetPoints", targetPoints);
                            if(params.exportPolylines) {
                                result.put("targetPolylines", targetPolylines);
                            }
                        }
                        if(mapContainer.debuggable) {
                            result.put("mapApiEnd", System.currentTimeMillis());
                        }
                        callback.sendBridgeResult(result);
                        RVLogger.d("RVEmbedMapView", "calculateDistance success");
                    }
                } catch (Throwable e) {
                    // Any Throwable from parsing or calculating answers with error 3 and is
                    // reported with code -1 and the exception message.
                    callback.sendError(3, "unknown");
                    RVLogger.e("RVEmbedMapView", e);
                    mapContainer.reportController.reportJsApiError("calculateDistance", -1, e.getMessage());
                }
            }
        };
        // runNotOnMain queues the Runnable on the URGENT executor type; otherwise it completes
        // before call returns.
        if(async) {
            ExecutorUtils.runNotOnMain(ExecutorType.URGENT, action);
        }else{
            action.run();
        }

    }
}

/*
 * Draws a route between a start and an end point on an embedded map and reports its distance and
 * duration back through a JS bridge callback. setEnv stores the map, the input JSON, the context
 * and the callback, and reads the start and end points from the input. showRoute then starts an
 * asynchronous walk, ride, bus or drive search. Each listener callback clears the previous route
 * and hands the result to the matching *RouteSearched method, which builds Polyline data from the
 * first returned path, draws it through the container's polyline controller, adds markers, fits
 * the camera and sends a result JSON. Drawn polylines, their saved data, markers and transfer
 * points live in shared fields. clearRoute removes all of them, and restoreRoute redraws from the
 * saved data.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WGS.LatLng;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance holds the state of a single displayed route: the environment from setEnv, the map
 * objects currently drawn, and the data needed to redraw them.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RouteSearchHelper extends H5MapController {
    /**
     * Default line width, used for both routeWidth and iconWidth when the input omits them.
     */
    protected static final float ROUTE_WIDTH = 8.0f;
    /**
     * Target map for every polyline and marker; it is replaced only by a non-null argument to
     * setEnv.
     */
    protected RVAMap mAMap;
    protected Context mContext;
    /**
     * Marker at mLastDownPoint; only the bus flow sets that point, so other searches leave this
     * null.
     */
    protected RVMarker mDownMarker;
    protected RVMarker mEndMarker;
    /**
     * Built from endLat/endLng in setEnv and used as the last point of every route and for the end
     * marker.
     */
    protected LatLng mEndPoint;
    /**
     * First boarding point of a bus route: the first bus line point or the first railway departure
     * station.
     */
    protected LatLng mFirstUpPoint;
    /**
     * Input JSON read by every getter, by initPolyline and by showRoute; those dereference it, so
     * setEnv must have supplied it first.
     */
    protected JSONObject mInputData;
    protected H5JsCallback mJsCallback;
    /**
     * Alighting point of the last bus or railway leg seen while walking the bus steps.
     */
    protected LatLng mLastDownPoint;
    protected RVMarker mStartMarker;
    protected LatLng mStartPoint;
    protected RVMarker mUpMarker;
    /**
     * Polylines currently on the map. clearRoute removes them, and zoomToSpan reads their points
     * for the camera bounds.
     */
    protected List<RVPolyline> mSavedPolylines = new ArrayList<>(1);
    /**
     * Style and point data of the last drawn route, kept so restoreRoute can draw it again without
     * a new search.
     */
    protected List<Polyline> mSavedPolylinesData = new ArrayList<>(1);
    /**
     * Transfer locations in the order they were found; the same location can appear more than
     * once.
     */
    protected List<LatLng> mSavedSwitchPointData = new ArrayList<>(1);
    /**
     * Title and snippet for a transfer location, keyed by LatLng equality; locations without an
     * entry get default marker texts.
     */
    protected Map<LatLng, Pair<String, String>> mSavedSwitchPointDataMap = new HashMap<>(1);
    /**
     * Markers for the input's through points; only drive results and restoreRoute add them.
     */
    protected List<RVMarker> mThroughPointMarkerList = new ArrayList<>();
    protected List<RVMarker> mSwitchPointMarkerList = new ArrayList<>();

    /**
     * Builds "(departure-->arrival) " followed by a stop count, which is getPassStationNum() plus
     * one, so a line passing 3 stations shows 4.
     */
    protected String getBusSnippet(RouteBusLineItem routeBusLineItem) {
        return "(" + routeBusLineItem.getDepartureBusStation().getBusStationName() + "-->" + routeBusLineItem.getArrivalBusStation().getBusStationName() + ") " + "经过" + (routeBusLineItem.getPassStationNum() + 1) + "站";
    }

    /**
     * Markers are shown by default: with no input, or no showMarkers key, this returns true. Every
     * add*Marker method returns early when it is false.
     */
    public boolean isShowMarkers() {
        return (this.mInputData == null || !this.mInputData.containsKey("showMarkers")) ? true : this.mInputData.getBooleanValue("showMarkers");
    }

    /**
     * Undoes everything a search drew and forgets the saved data, so a later restoreRoute draws no
     * polylines. That restore still adds start and end markers from mStartPoint/mEndPoint, which
     * are left set.
     */
    public void clearRoute() {
        RVLogger.d("RVEmbedMapView", "clearRoute size = " + this.mSavedPolylines.size());
        for (RVPolyline polyline : this.mSavedPolylines) {
            polyline.remove();
        }
        // The lists are emptied only after each element has been removed from the map, so no drawn
        // object is left without a reference.
        this.mSavedPolylines.clear();
        this.mSavedSwitchPointData.clear();
        this.mSavedSwitchPointDataMap.clear();
        this.mSavedPolylinesData.clear();
        // Nulling these makes addUpAndDownMarker skip until a new bus result sets them again.
        this.mFirstUpPoint = null;
        this.mLastDownPoint = null;
        if (this.mStartMarker != null) {
            this.mStartMarker.remove();
            this.mStartMarker = null;
        }
        if (this.mEndMarker != null) {
            this.mEndMarker.remove();
            this.mEndMarker = null;
        }
        if (this.mUpMarker != null) {
            this.mUpMarker.remove();
            this.mUpMarker = null;
        }
        if (this.mDownMarker != null) {
            this.mDownMarker.remove();
            this.mDownMarker = null;
        }
        for (RVMarker marker : this.mThroughPointMarkerList) {
            marker.remove();
        }
        this.mThroughPointMarkerList.clear();
        for (RVMarker marker : this.mSwitchPointMarkerList) {
            marker.remove();
        }
        this.mSwitchPointMarkerList.clear();
    }

    /**
     * Each null argument keeps the previous value, so callers can update only part of the
     * environment. Start and end points are recomputed only when new input is given.
     */
    public void setEnv(Context context, RVAMap aMap, JSONObject inputData, H5JsCallback jsCallback) {
        if (aMap != null) {
            this.mAMap = aMap;
        }
        if (inputData != null) {
            this.mInputData = inputData;
            this.mStartPoint = getStartPoint(inputData);
            this.mEndPoint = getEndPoint(inputData);
        }
        if (context != null) {
            this.mContext = context;
        }
        if (jsCallback != null) {
            this.mJsCallback = jsCallback;
        }
    }

    /**
     * Draws the saved polyline data again as new map objects, replacing the contents of
     * mSavedPolylines, then re-adds markers from the saved state. Up/down and transfer markers
     * appear only if a bus result filled that state. Through-point markers are re-read from the
     * current input.
     */
    public void restoreRoute() {
        RVLogger.d("RVEmbedMapView", "restoreRoute size = " + this.mSavedPolylinesData.size());
        if (!this.mSavedPolylinesData.isEmpty()) {
            this.mSavedPolylines.clear();
            this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, this.mSavedPolylinesData, true)));
        }
        addStartAndEndMarker();
        addUpAndDownMarker();
        addThroughPointMarker();
        addSwitchPointMarker();
    }

    /**
     * Requires mInputData, mContext and the start and end points from setEnv. The result arrives
     * later on the listener, not as a return value.
     */
    public void showRoute() {
        // results of an older search are dropped once the callback has changed, unless the check is disabled
        final H5JsCallback currentCallback = this.mJsCallback;
        String searchType = this.mInputData.getString("searchType");
        if (TextUtils.isEmpty(searchType)) {
            // A missing or empty searchType means walking; the switch below also treats any
            // unknown type as walking.
            searchType = "walk";
        }
        RVLogger.d("RVEmbedMapView", "showRoute type = " + searchType);
        // A new RouteSearch per call means each listener is tied to this call's captured callback.
        RouteSearch routeSearch = new RouteSearch(this.mContext);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(convertToLatLonPoint(this.mStartPoint), convertToLatLonPoint(this.mEndPoint));
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                // The callback is compared by identity. clearRoute runs only for results that pass
                // the check, so a dropped result leaves the currently shown route untouched.
                if (currentCallback == RouteSearchHelper.this.mJsCallback || !RouteSearchHelper.this.mMapContainer.configController.isShowRouteWithCheck()) {
                    RouteSearchHelper.this.clearRoute();
                    RouteSearchHelper.this.rideRouteSearched(rideRouteResult, errorCode);
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                if (currentCallback == RouteSearchHelper.this.mJsCallback || !RouteSearchHelper.this.mMapContainer.configController.isShowRouteWithCheck()) {
                    RouteSearchHelper.this.clearRoute();
                    RouteSearchHelper.this.walkRouteSearched(walkRouteResult, errorCode);
                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                if (currentCallback == RouteSearchHelper.this.mJsCallback || !RouteSearchHelper.this.mMapContainer.configController.isShowRouteWithCheck()) {
                    RouteSearchHelper.this.clearRoute();
                    RouteSearchHelper.this.busRouteSearched(busRouteResult, errorCode);
                }
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                if (currentCallback == RouteSearchHelper.this.mJsCallback || !RouteSearchHelper.this.mMapContainer.configController.isShowRouteWithCheck()) {
                    RouteSearchHelper.this.clearRoute();
                    RouteSearchHelper.this.driveRouteSearched(driveRouteResult, errorCode);
                }
            }
        });
        // Each case starts exactly one asynchronous query and returns; drawing happens in the
        // listener above.
        switch (searchType) {
            case "drive":
                // Driving uses the integer mode and the input's through points as waypoints, with
                // no avoid areas or avoid road.
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, getMode(this.mInputData), convertToLatLonPoints(getThroughPoints(this.mInputData)), null, "");
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                return;
            case "bus":
                // Bus queries also need the city string and the nightBus integer from the input.
                RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, getMode(this.mInputData), getCityCode(this.mInputData), getIsIncludeNightBus(this.mInputData));
                routeSearch.calculateBusRouteAsyn(busRouteQuery);
                return;
            case "ride":
                // Ride and walk queries take only the start and end points.
                RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rideRouteQuery);
                return;
            default:
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
                return;
        }
    }

    /**
     * Always returns a new LatLng, so mStartPoint is null only until setEnv has received input.
     */
    protected LatLng getStartPoint(JSONObject data) {
        return new LatLng(H5MapUtils.getDoubleValue(data, "startLat"), H5MapUtils.getDoubleValue(data, "startLng"));
    }

    protected LatLng getEndPoint(JSONObject data) {
        return new LatLng(H5MapUtils.getDoubleValue(data, "endLat"), H5MapUtils.getDoubleValue(data, "endLng"));
    }

    /**
     * Integer "mode" from the input, passed to both drive and bus queries.
     */
    protected int getMode(JSONObject data) {
        return H5MapUtils.getIntValue(data, "mode");
    }

    /**
     * Raw "city" string; fastjson returns null when the key is absent.
     */
    protected String getCityCode(JSONObject data) {
        return data.getString("city");
    }

    protected int getIsIncludeNightBus(JSONObject data) {
        return H5MapUtils.getIntValue(data, "nightBus");
    }

    /**
     * Never returns null: a missing or empty "throughPoints" array gives an empty list. Each
     * element is read as an object with lat and lng.
     */
    protected List<LatLng> getThroughPoints(JSONObject data) {
        JSONArray throughPoints = data.getJSONArray("throughPoints");
        List<LatLng> throughPointsList = new ArrayList<>();
        if (throughPoints != null && throughPoints.size() > 0) {
            for (int i = 0; i < throughPoints.size(); i++) {
                JSONObject latLng = throughPoints.getJSONObject(i);
                throughPointsList.add(new LatLng(H5MapUtils.getDoubleValue(latLng, "lat"), H5MapUtils.getDoubleValue(latLng, "lng")));
            }
        }
        return throughPointsList;
    }

    /**
     * Maps a traffic status text to a segment colour: four known values give green, yellow, red
     * and dark red, and anything else gives the default blue. The status must not be null, because
     * equals is called on it.
     */
    protected String getColor(String status) {
        if (status.equals("畅通")) {
            return "#00FF00";
        }
        if (status.equals("缓行")) {
            return "#FFFF00";
        }
        if (status.equals("拥堵")) {
            return "#FF0000";
        }
        return status.equals("严重拥堵") ? "#990033" : getBlueColor();
    }

    /**
     * Conversion helpers between the search library's LatLonPoint, the WGS LatLng and the bridge
     * Point; each keeps latitude first and longitude second.
     */
    protected Point convertToPoint(LatLonPoint point) {
        return new Point(point.getLatitude(), point.getLongitude());
    }

    protected Point convertToPoint(LatLng point) {
        return new Point(point.getLatitude(), point.getLongitude());
    }

    protected LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    protected LatLonPoint convertToLatLonPoint(LatLng point) {
        return new LatLonPoint(point.latitude, point.longitude);
    }

    /**
     * A null or empty input gives an empty list, so the drive query always receives a list.
     */
    protected List<LatLonPoint> convertToLatLonPoints(List<LatLng> pointList) {
        List<LatLonPoint> points = new ArrayList<>();
        if (!(pointList == null || pointList.size() == 0)) {
            for (LatLng point : pointList) {
                points.add(convertToLatLonPoint(point));
            }
        }
        return points;
    }

    /**
     * Appends the points in order to the running point list; a null list appends nothing.
     */
    protected void addPointsToPolyline(List<Point> allPoints, List<LatLonPoint> points) {
        if (points != null) {
            for (LatLonPoint point : points) {
                allPoints.add(convertToPoint(point));
            }
        }
    }

    /**
     * When one walk step ends somewhere other than where the next one starts, appends both points
     * so the gap is bridged explicitly. For example, a step ending at (1,1) followed by one
     * starting at (1,2) appends (1,1) then (1,2). Nothing happens when either step is null, either
     * point is missing, or the points are equal.
     */
    protected void checkDistanceToNextStep(List<Point> allPoints, WalkStep walkStep, WalkStep nextWalkStep) {
        if (walkStep != null && nextWalkStep != null) {
            LatLonPoint lastPoint = getLastWalkPoint(walkStep);
            LatLonPoint nextFirstPoint = getFirstWalkPoint(nextWalkStep);
            if (!(lastPoint == null || nextFirstPoint == null || lastPoint.equals(nextFirstPoint))) {
                allPoints.add(convertToPoint(lastPoint));
                allPoints.add(convertToPoint(nextFirstPoint));
            }
        }
    }

    /**
     * Returns null for a step whose polyline is null or empty.
     */
    protected LatLonPoint getLastWalkPoint(WalkStep walkStep) {
        List<LatLonPoint> points = walkStep.getPolyline();
        return (points == null || points.size() <= 0) ? null : points.get(points.size() - 1);
    }

    /**
     * Returns null for a step whose polyline is null or empty.
     */
    protected LatLonPoint getFirstWalkPoint(WalkStep walkStep) {
        List<LatLonPoint> points = walkStep.getPolyline();
        return (points == null || points.size() <= 0) ? null : points.get(0);
    }

    /**
     * Style comes from the input: routeColor or blue when empty, zIndex or -1 when absent, and
     * routeWidth and iconWidth defaulting to 8. The point and colour lists start empty for the
     * caller to fill.
     */
    protected Polyline initPolyline() {
        Polyline polyline = new Polyline();
        polyline.color = this.mInputData.getString("routeColor");
        polyline.color = TextUtils.isEmpty(polyline.color) ? getBlueColor() : polyline.color;
        polyline.zIndex = this.mInputData.containsKey("zIndex") ? H5MapUtils.getIntValue(this.mInputData, "zIndex") : -1;
        polyline.width = H5MapUtils.getFloatValue(this.mInputData, "routeWidth", ROUTE_WIDTH);
        polyline.iconWidth = H5MapUtils.getFloatValue(this.mInputData, "iconWidth", ROUTE_WIDTH);
        polyline.iconPath = this.mInputData.getString("iconPath");
        polyline.points = new ArrayList<>();
        polyline.colorList = new ArrayList<>();
        return polyline;
    }

    /**
     * The bounds cover start, end and every point of every drawn polyline, so the search methods
     * call this after adding their polylines. Any exception is logged and the camera stays put.
     */
    protected void zoomToSpan() {
        if (this.mStartPoint != null && this.mEndPoint != null && this.mAMap != null) {
            try {
                RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(this.mAMap);
                builder.include(new RVLatLng(this.mAMap, this.mStartPoint.getLatitude(), this.mStartPoint.getLongitude()));
                builder.include(new RVLatLng(this.mAMap, this.mEndPoint.getLatitude(), this.mEndPoint.getLongitude()));
                for (RVPolyline polyline : this.mSavedPolylines) {
                    for (RVLatLng point : polyline.getPoints()) {
                        builder.include(point);
                    }
                }
                this.mAMap.animateCamera(RVCameraUpdateFactory.newLatLngBoundsRect(builder.build(), 50, 50, 150, 50));
            } catch (Throwable th) {
                RVLogger.e("RVEmbedMapView", th);
            }
        }
    }

    /**
     * Both points are needed; if either is null no marker is added. The marker references are
     * overwritten, and clearRoute is what removes the previous ones.
     */
    protected void addStartAndEndMarker() {
        if (!isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addStartAndEndMarker");
        } else {
            RVLogger.d("RVEmbedMapView", "addStartAndEndMarker");
            if (this.mStartPoint == null || this.mEndPoint == null) {
                RVLogger.d("RVEmbedMapView", "addStartAndEndMarker 起点或终点为null");
                return;
            }
            this.mStartMarker = this.mAMap.addMarker(new RVMarkerOptions(this.mAMap).position(new RVLatLng(this.mAMap, this.mStartPoint.getLatitude(), this.mStartPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_start)));
            this.mEndMarker = this.mAMap.addMarker(new RVMarkerOptions(this.mAMap).position(new RVLatLng(this.mAMap, this.mEndPoint.getLatitude(), this.mEndPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_end)));
        }
    }

    /**
     * Reads the through points from the current input each time rather than from saved search
     * data. Null entries are skipped.
     */
    protected void addThroughPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addThroughPointMarker");
            return;
        }
        List<LatLng> throughPoints = getThroughPoints(this.mInputData);
        if (throughPoints != null && throughPoints.size() > 0) {
            this.mThroughPointMarkerList.clear();
            for (int i = 0; i < throughPoints.size(); i++) {
                LatLng latLng = throughPoints.get(i);
                if (latLng != null) {
                    this.mThroughPointMarkerList.add(this.mAMap.addMarker(new RVMarkerOptions(this.mAMap).position(new RVLatLng(this.mAMap, latLng.getLatitude(), latLng.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_through))));
                }
            }
        }
    }

    /**
     * Transfer points without an entry in mSavedSwitchPointDataMap get the default title and an
     * empty snippet. A location listed twice gets two markers.
     */
    protected void addSwitchPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addSwitchPointMarker");
            return;
        }
        List<LatLng> switchPointList = this.mSavedSwitchPointData;
        String snippet;
        String title;
        if (switchPointList != null && switchPointList.size() > 0) {
            this.mSwitchPointMarkerList.clear();
            for (int i = 0; i < switchPointList.size(); i++) {
                LatLng latLng = switchPointList.get(i);
                if (latLng != null) {
                    title = "换乘点";
                    snippet = "";
                    if (this.mSavedSwitchPointDataMap.containsKey(latLng)) {
                        title = this.mSavedSwitchPointDataMap.get(latLng).first;
                        snippet = this.mSavedSwitchPointDataMap.get(latLng).second;
                    }
                    this.mSwitchPointMarkerList.add(this.mAMap.addMarker(new RVMarkerOptions(this.mAMap).position(new RVLatLng(this.mAMap, latLng.getLatitude(), latLng.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_switch)).title(title).snippet(snippet)));
                }
            }
        }
    }

    /**
     * Needs both a boarding and an alighting point. Each marker takes its title and snippet from
     * the transfer map when the location has an entry, and otherwise uses a default title with an
     * empty snippet.
     */
    protected void addUpAndDownMarker() {
        if (!isShowMarkers()) {
            RVLogger.d("RVEmbedMapView", "showMarkers is false for addUpAndDownMarker");
        } else {
            RVLogger.d("RVEmbedMapView", "addUpAndDownMarker");
            if (this.mFirstUpPoint == null || this.mLastDownPoint == null) {
                RVLogger.d("RVEmbedMapView", "addUpAndDownMarker 上下车位置null");
                return;
            }
            boolean hasUpInfo = this.mSavedSwitchPointDataMap.containsKey(this.mFirstUpPoint);
            boolean hasDownInfo = this.mSavedSwitchPointDataMap.containsKey(this.mLastDownPoint);
            String upTitle = hasUpInfo ? this.mSavedSwitchPointDataMap.get(this.mFirstUpPoint).first : "上车点";
            String upSnippet = hasUpInfo ? this.mSavedSwitchPointDataMap.get(this.mFirstUpPoint).second : "";
            String downTitle = hasDownInfo ? this.mSavedSwitchPointDataMap.get(this.mLastDownPoint).first : "下车点";
            String downSnippet = hasDownInfo ? this.mSavedSwitchPointDataMap.get(this.mLastDownPoint).second : "";
            this.mUpMarker = this.mAMap.addMarker(new RVMarkerOptions(this.mAMap).position(new RVLatLng(this.mAMap, this.mFirstUpPoint.getLatitude(), this.mFirstUpPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_up)).title(upTitle).snippet(upSnippet));
            this.mDownMarker = this.mAMap.addMarker(new RVMarkerOptions(this.mAMap).position(new RVLatLng(this.mAMap, this.mLastDownPoint.getLatitude(), this.mLastDownPoint.getLongitude())).icon(RVBitmapDescriptorFactory.fromResource(this.mAMap, R.drawable.amap_down)).title(downTitle).snippet(downSnippet));
        }
    }

    /**
     * Last point of the last walk step. The walk, its step list and that step's polyline must be
     * non-empty, or this throws; busRouteSearched catches it.
     */
    protected LatLng getLastWalkPoint(BusStep busStep) {
        List<WalkStep> steps = busStep.getWalk().getSteps();
        List<LatLonPoint> points = steps.get(steps.size() - 1).getPolyline();
        return convertToLatLng(points.get(points.size() - 1));
    }

    /**
     * First point of the step's bus line polyline; it throws on an empty polyline.
     */
    protected LatLng getFirstBuslinePoint(BusStep busStep) {
        return convertToLatLng(busStep.getBusLine().getPolyline().get(0));
    }

    /**
     * Returns a dotted connector when the walk ends away from where the bus line starts, and null
     * when they meet. Callers pass the result through addToPolylinesIfNotNull.
     */
    protected Polyline checkWalkToBusline(BusStep busStep) {
        RVLogger.d("RVEmbedMapView", "checkWalkToBusline");
        LatLng lastWalkPoint = getLastWalkPoint(busStep);
        LatLng firstBuslinePoint = getFirstBuslinePoint(busStep);
        if (!lastWalkPoint.equals(firstBuslinePoint)) {
            RVLogger.d("RVEmbedMapView", "checkWalkToBusline connect");
            return addWalkPolyLineByLatLonPoints(lastWalkPoint, firstBuslinePoint);
        }
        return null;
    }

    /**
     * Two-point dotted line; the bus flow uses it for every walking gap and for the final leg to
     * the end point.
     */
    protected Polyline addWalkPolyLineByLatLonPoints(LatLng pointFrom, LatLng pointTo) {
        RVLogger.d("RVEmbedMapView", "addWalkPolyLineByLatLonPoints");
        Polyline polyline = initPolyline();
        polyline.points.add(convertToPoint(pointFrom));
        polyline.points.add(convertToPoint(pointTo));
        polyline.dottedLine = true;
        return polyline;
    }

    /**
     * One dotted polyline per walk step, in step order. Each step's polyline must be non-null,
     * since it is iterated directly.
     */
    protected List<Polyline> addWalkPolyLinesByWalkSteps(List<WalkStep> walkSteps) {
        RVLogger.d("RVEmbedMapView", "addWalkPolyLinesByWalkSteps");
        List<Polyline> polylineList = new ArrayList<>();
        for (WalkStep walkStep : walkSteps) {
            List<LatLonPoint> points = walkStep.getPolyline();
            Polyline polyline = initPolyline();
            polyline.dottedLine = true;
            Iterator<LatLonPoint> it = points.iterator();
            while (it.hasNext()) {
                polyline.points.add(convertToPoint(it.next()));
            }
            polylineList.add(polyline);
        }
        return polylineList;
    }

    /**
     * Solid two-point line, used for gaps between two bus lines and for taxi legs.
     */
    protected Polyline addBusPolyLineByLatLonPoints(LatLng pointFrom, LatLng pointTo) {
        RVLogger.d("RVEmbedMapView", "addBusPolyLineByLatLonPoints pointFrom = " + pointFrom.getLatitude() + "," + pointFrom.getLongitude() + " pointTo:" + pointTo.getLatitude() + "," + pointTo.getLongitude());
        Polyline polyline = initPolyline();
        polyline.points.add(convertToPoint(pointFrom));
        polyline.points.add(convertToPoint(pointTo));
        return polyline;
    }

    /**
     * Always returns a polyline: a null point list gives one with no points, which
     * addToPolylinesIfNotNull still adds.
     */
    protected Polyline addBusPolyLineByLatLonPoints(List<LatLonPoint> points) {
        RVLogger.d("RVEmbedMapView", "addBusPolyLineByLatLonPoints list");
        Polyline polyline = initPolyline();
        if (points != null) {
            for (LatLonPoint point : points) {
                polyline.points.add(convertToPoint(point));
            }
        }
        return polyline;
    }

    /**
     * Default route colour, also the fallback for unknown traffic states and for the start and end
     * segments of a traffic-coloured drive route.
     */
    protected String getBlueColor() {
        return "#537edc";
    }

    /**
     * Dotted connector from where the bus line ends to the next step's first walk point, or null
     * when they coincide.
     */
    protected Polyline checkBusLineToNextWalk(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d("RVEmbedMapView", "checkBusLineToNextWalk");
        LatLng lastBuslinePoint = getLastBuslinePoint(busStep);
        LatLng firstWalkPoint = getFirstWalkPoint(nextBusStep);
        if (!lastBuslinePoint.equals(firstWalkPoint)) {
            RVLogger.d("RVEmbedMapView", "checkBusLineToNextWalk connect");
            return addWalkPolyLineByLatLonPoints(lastBuslinePoint, firstWalkPoint);
        }
        return null;
    }

    /**
     * Last point of the bus line polyline, used as the alighting point and as the start of
     * outgoing connectors.
     */
    protected LatLng getLastBuslinePoint(BusStep busStep) {
        List<LatLonPoint> points = busStep.getBusLine().getPolyline();
        return convertToLatLng(points.get(points.size() - 1));
    }

    /**
     * First point of the first walk step; the next step must have a walk with at least one step
     * and point.
     */
    protected LatLng getFirstWalkPoint(BusStep busStep) {
        return convertToLatLng(busStep.getWalk().getSteps().get(0).getPolyline().get(0));
    }

    /**
     * Unlike the other connectors, a bus-to-bus gap is drawn solid, not dotted.
     */
    protected Polyline checkBusEndToNextBusStart(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d("RVEmbedMapView", "checkBusEndToNextBusStart");
        LatLng lastBuslinePoint = getLastBuslinePoint(busStep);
        LatLng firstBuslinePoint = getFirstBuslinePoint(nextBusStep);
        if (!lastBuslinePoint.equals(firstBuslinePoint)) {
            RVLogger.d("RVEmbedMapView", "checkBusEndToNextBusStart connect");
            return addBusPolyLineByLatLonPoints(lastBuslinePoint, firstBuslinePoint);
        }
        return null;
    }

    /**
     * Dotted connector from the bus line end to the next railway's departure station.
     */
    protected Polyline checkBusLineToNextRailway(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d("RVEmbedMapView", "checkBusLineToNextRailway");
        LatLng lastBuslinePoint = getLastBuslinePoint(busStep);
        LatLng railwayFirstPoint = convertToLatLng(nextBusStep.getRailway().getDeparturestop().getLocation());
        if (!lastBuslinePoint.equals(railwayFirstPoint)) {
            RVLogger.d("RVEmbedMapView", "checkBusLineToNextRailway connect");
            return addWalkPolyLineByLatLonPoints(lastBuslinePoint, railwayFirstPoint);
        }
        return null;
    }

    /**
     * Lets the connector checks return null for touching legs without adding empty entries.
     */
    protected void addToPolylinesIfNotNull(List<Polyline> polylines, Polyline polyline) {
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Dotted connector from the railway arrival station to the next step's first walk point.
     */
    protected Polyline checkRailwayToNextWalk(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d("RVEmbedMapView", "checkRailwayToNextWalk");
        LatLng railwayLastPoint = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        LatLng firstWalkPoint = getFirstWalkPoint(nextBusStep);
        if (!railwayLastPoint.equals(firstWalkPoint)) {
            RVLogger.d("RVEmbedMapView", "checkRailwayToNextWalk connect");
            return addWalkPolyLineByLatLonPoints(railwayLastPoint, firstWalkPoint);
        }
        return null;
    }

    /**
     * Dotted connector between the arrival of one railway leg and the departure of the next.
     */
    protected Polyline checkRailwayToNextRailway(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d("RVEmbedMapView", "checkRailwayToNextRailway");
        LatLng railwayLastPoint = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        LatLng railwayFirstPoint = convertToLatLng(nextBusStep.getRailway().getDeparturestop().getLocation());
        if (!railwayLastPoint.equals(railwayFirstPoint)) {
            RVLogger.d("RVEmbedMapView", "checkRailwayToNextRailway connect");
            return addWalkPolyLineByLatLonPoints(railwayLastPoint, railwayFirstPoint);
        }
        return null;
    }

    /**
     * Dotted connector from the railway arrival station to the next step's taxi origin.
     */
    protected Polyline checkRailwayToNextTaxi(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d("RVEmbedMapView", "checkRailwayToNextTaxi");
        LatLng railwayLastPoint = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        LatLng taxiFirstPoint = convertToLatLng(nextBusStep.getTaxi().getOrigin());
        if (!railwayLastPoint.equals(taxiFirstPoint)) {
            RVLogger.d("RVEmbedMapView", "checkRailwayToNextTaxi connect");
            return addWalkPolyLineByLatLonPoints(railwayLastPoint, taxiFirstPoint);
        }
        return null;
    }

    /**
     * Produces a solid polyline drawn straight from station to station, not along the track. A
     * departure, two via stops and an arrival give four points.
     */
    protected Polyline addRailwayStep(RouteRailwayItem railway) {
        // Stations run departure, via stops, arrival, in that order. A null via-stop list adds no
        // stations.
        List railwayStationItems = new ArrayList<>();
        railwayStationItems.add(railway.getDeparturestop());
        if (railway.getViastops() != null) {
            railwayStationItems.addAll(railway.getViastops());
        }
        railwayStationItems.add(railway.getArrivalstop());
        List<LatLonPoint> points = new ArrayList<>();
        for (RailwayStationItem item : (List<RailwayStationItem>) railwayStationItems) {
            points.add(item.getLocation());
        }
        return addBusPolyLineByLatLonPoints(points);
    }

    /**
     * Success carries distance and duration; failure carries only the error code. Nothing is sent
     * while no callback is set. Bus, ride and drive use this, while walk builds its own result.
     */
    protected void reportResult(boolean searchOK, float distance, float duration, int errorCode) {
        JSONObject result = new JSONObject();
        if (searchOK) {
            result.put("success", Boolean.valueOf(true));
            result.put("distance", Float.valueOf(distance));
            result.put("duration", Float.valueOf(duration));
            RVLogger.d("RVEmbedMapView", "distance = " + distance + " duration" + duration);
        } else {
            result.put("success", Boolean.valueOf(false));
            result.put("errorCode", Integer.valueOf(errorCode));
        }
        if (this.mJsCallback != null) {
            this.mJsCallback.sendBridgeResult(result);
        }
    }

    /**
     * Only the first path is drawn. Each step can hold a walk, a bus line, a railway leg or a taxi
     * leg. For each step, connectors to the next step and the transfer points are recorded first,
     * then the step's own legs are drawn. The first boarding and last alighting points are tracked
     * along the way.
     */
    protected void busRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        RVLogger.d("RVEmbedMapView", "busRouteSearched errorCode = " + errorCode);
        float distance = 0.0f;
        float duration = 0.0f;
        boolean searchOK = false;
        // Only error code 1000 with a non-null result leads to drawing. Any other code reports
        // failure with that code.
        if (errorCode == 1000 && busRouteResult != null) {
            try {
                if (busRouteResult.getPaths() != null) {
                    if (busRouteResult.getPaths().size() > 0) {
                        BusPath busPath = busRouteResult.getPaths().get(0);
                        if (busPath != null) {
                            searchOK = true;
                            // Adding to 0.0f turns the path's numbers into floats for the result.
                            distance = 0.0f + busPath.getDistance();
                            duration = 0.0f + busPath.getDuration();
                            List<Polyline> polylines = new ArrayList<>(1);
                            List<BusStep> busSteps = busPath.getSteps();
                            // The first step with a non-empty bus line or a railway fixes
                            // mFirstUpPoint; later legs only move mLastDownPoint.
                            boolean hasFirstUpPoint = false;
                            for (int i = 0; i < busSteps.size(); i++) {
                                RouteRailwayItem railway;
                                BusStep busStep = busSteps.get(i);
                                RouteBusLineItem busLine;
                                // Connectors toward the next step are checked only for steps that
                                // have one. The last step gets only the walk-to-bus-line check.
                                if (i < busSteps.size() - 1) {
                                    BusStep nextBusStep = busSteps.get(i + 1);
                                    // A walk followed by a bus line in the same step: join them,
                                    // and record the line's start as a transfer point.
                                    if (!(busStep.getWalk() == null || busStep.getBusLine() == null)) {
                                        addToPolylinesIfNotNull(polylines, checkWalkToBusline(busStep));
                                        this.mSavedSwitchPointData.add(getFirstBuslinePoint(busStep));
                                    }
                                    // A bus line followed by a walk in the next step; the next
                                    // walk must have steps, since its first point is read.
                                    if (!(busStep.getBusLine() == null || nextBusStep.getWalk() == null || nextBusStep.getWalk().getSteps().size() <= 0)) {
                                        addToPolylinesIfNotNull(polylines, checkBusLineToNextWalk(busStep, nextBusStep));
                                        this.mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                    }
                                    // A bus line followed directly by another bus line, with no
                                    // walk in between; both ends become transfer points.
                                    if (!(busStep.getBusLine() == null || nextBusStep.getWalk() != null || nextBusStep.getBusLine() == null)) {
                                        addToPolylinesIfNotNull(polylines, checkBusEndToNextBusStart(busStep, nextBusStep));
                                        this.mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                        this.mSavedSwitchPointData.add(getFirstBuslinePoint(nextBusStep));
                                    }
                                    // A bus line followed by a railway leg.
                                    if (!(busStep.getBusLine() == null || nextBusStep.getRailway() == null)) {
                                        addToPolylinesIfNotNull(polylines, checkBusLineToNextRailway(busStep, nextBusStep));
                                        this.mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                        this.mSavedSwitchPointData.add(convertToLatLng(nextBusStep.getRailway().getDeparturestop().getLocation()));
                                    }
                                    // A railway leg followed by a walk with at least one step.
                                    if (!(nextBusStep.getWalk() == null || nextBusStep.getWalk().getSteps().size() <= 0 || busStep.getRailway() == null)) {
                                        addToPolylinesIfNotNull(polylines, checkRailwayToNextWalk(busStep, nextBusStep));
                                        this.mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                    }
                                    // A railway leg followed directly by another railway leg.
                                    if (!(nextBusStep.getRailway() == null || busStep.getRailway() == null)) {
                                        addToPolylinesIfNotNull(polylines, checkRailwayToNextRailway(busStep, nextBusStep));
                                        this.mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                        this.mSavedSwitchPointData.add(convertToLatLng(nextBusStep.getRailway().getDeparturestop().getLocation()));
                                    }
                                    // A railway leg followed by a taxi leg.
                                    if (!(busStep.getRailway() == null || nextBusStep.getTaxi() == null)) {
                                        addToPolylinesIfNotNull(polylines, checkRailwayToNextTaxi(busStep, nextBusStep));
                                        this.mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                        this.mSavedSwitchPointData.add(convertToLatLng(nextBusStep.getTaxi().getOrigin()));
                                    }
                                } else if (!(busStep.getWalk() == null || busStep.getBusLine() == null)) {
                                    addToPolylinesIfNotNull(polylines, checkWalkToBusline(busStep));
                                    this.mSavedSwitchPointData.add(getFirstBuslinePoint(busStep));
                                }
                                // The walk is drawn step by step. A step with no walk, bus line,
                                // railway or taxi gets a single dotted line straight from start to
                                // end.
                                if (busStep.getWalk() == null || busStep.getWalk().getSteps().size() <= 0) {
                                    if (!(busStep.getBusLine() != null || busStep.getRailway() != null || busStep.getTaxi() != null)) {
                                        RVLogger.d("RVEmbedMapView", "无规划信息，直接连接起点和终点");
                                        addToPolylinesIfNotNull(polylines, addWalkPolyLineByLatLonPoints(this.mStartPoint, this.mEndPoint));
                                    }
                                } else {
                                    polylines.addAll(addWalkPolyLinesByWalkSteps(busStep.getWalk().getSteps()));
                                }
                                // The bus line is drawn solid, and on the last step a dotted line
                                // continues to the end point. Its title entry is keyed by the
                                // departure station's location, which matches a transfer point
                                // only if it equals the polyline point recorded there.
                                if (busStep.getBusLine() != null) {
                                    busLine = busStep.getBusLine();
                                    if (!hasFirstUpPoint) {
                                        List<LatLonPoint> polyline = busLine.getPolyline();
                                        if (polyline != null && polyline.size() > 0) {
                                            this.mFirstUpPoint = convertToLatLng(polyline.get(0));
                                            hasFirstUpPoint = true;
                                        }
                                    }
                                    this.mLastDownPoint = getLastBuslinePoint(busStep);
                                    addToPolylinesIfNotNull(polylines, addBusPolyLineByLatLonPoints(busLine.getPolyline()));
                                    if (i == busSteps.size() - 1) {
                                        addToPolylinesIfNotNull(polylines, addWalkPolyLineByLatLonPoints(getLastBuslinePoint(busStep), this.mEndPoint));
                                    }
                                    this.mSavedSwitchPointDataMap.put(convertToLatLng(busLine.getDepartureBusStation().getLatLonPoint()), new Pair<>(busLine.getBusLineName(), getBusSnippet(busLine)));
                                }
                                // Railway legs store entries for both stations: the station name
                                // with a boarding or alighting suffix as title, and the railway
                                // name as snippet.
                                if (busStep.getRailway() != null) {
                                    railway = busStep.getRailway();
                                    if (!hasFirstUpPoint) {
                                        this.mFirstUpPoint = convertToLatLng(railway.getDeparturestop().getLocation());
                                        hasFirstUpPoint = true;
                                    }
                                    this.mLastDownPoint = convertToLatLng(railway.getArrivalstop().getLocation());
                                    addToPolylinesIfNotNull(polylines, addRailwayStep(busStep.getRailway()));
                                    if (i == busSteps.size() - 1) {
                                        addToPolylinesIfNotNull(polylines, addWalkPolyLineByLatLonPoints(convertToLatLng(railway.getArrivalstop().getLocation()), this.mEndPoint));
                                    }
                                    this.mSavedSwitchPointDataMap.put(convertToLatLng(railway.getDeparturestop().getLocation()), new Pair<>(railway.getDeparturestop().getName() + "上车", railway.getName()));
                                    this.mSavedSwitchPointDataMap.put(convertToLatLng(railway.getArrivalstop().getLocation()), new Pair<>(railway.getArrivalstop().getName() + "下车", railway.getName()));
                                }
                                // A taxi leg is a solid straight line from origin to destination,
                                // with one title entry at its origin.
                                if (busStep.getTaxi() != null) {
                                    addToPolylinesIfNotNull(polylines, addBusPolyLineByLatLonPoints(convertToLatLng(busStep.getTaxi().getOrigin()), convertToLatLng(busStep.getTaxi().getDestination())));
                                    this.mSavedSwitchPointDataMap.put(convertToLatLng(busStep.getTaxi().getOrigin()), new Pair<>(busStep.getTaxi().getmSname() + "打车", "到终点"));
                                }
                            }
                            // The new map objects are appended to mSavedPolylines, which the
                            // listener's clearRoute has already emptied. The saved data is
                            // replaced, not appended.
                            this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, polylines, true)));
                            this.mSavedPolylinesData.clear();
                            this.mSavedPolylinesData.addAll(polylines);
                            addStartAndEndMarker();
                            addUpAndDownMarker();
                            // the first boarding and last alighting points already have their own markers
                            this.mSavedSwitchPointData.remove(this.mFirstUpPoint);
                            this.mSavedSwitchPointData.remove(this.mLastDownPoint);
                            // List.remove drops only the first equal entry, so a point recorded
                            // twice still gets one transfer marker.
                            addSwitchPointMarker();
                            // Runs after drawing so the camera bounds include the new polylines.
                            zoomToSpan();
                        }
                    }
                }
            } catch (Throwable th) {
                // The exception is logged. reportResult still runs with whatever searchOK,
                // distance and duration were set before the throw.
                RVLogger.e("RVEmbedMapView", th);
            }
        }
        reportResult(searchOK, distance, duration, errorCode);
    }

    /**
     * Draws one polyline: the start point, every ride step's points in order, then the end point.
     * When the step list is null, the polyline is drawn with no points.
     */
    protected void rideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        RVLogger.d("RVEmbedMapView", "rideRouteSearched errorCode = " + errorCode);
        float distance = 0.0f;
        float duration = 0.0f;
        boolean searchOK = false;
        // Only error code 1000 with a non-null result and a non-null first path counts as success.
        if (errorCode == 1000 && rideRouteResult != null) {
            try {
                if (rideRouteResult.getPaths() != null) {
                    if (rideRouteResult.getPaths().size() > 0) {
                        RidePath ridePath = rideRouteResult.getPaths().get(0);
                        if (ridePath != null) {
                            searchOK = true;
                            distance = 0.0f + ridePath.getDistance();
                            duration = 0.0f + ridePath.getDuration();
                            List<Polyline> polylines = new ArrayList<>(1);
                            Polyline polyline = initPolyline();
                            polylines.add(polyline);
                            List<Point> allPoints = new ArrayList<>();
                            allPoints.add(convertToPoint(this.mStartPoint));
                            List<RideStep> rideSteps = ridePath.getSteps();
                            if (rideSteps != null) {
                                for (RideStep rideStep : rideSteps) {
                                    addPointsToPolyline(allPoints, rideStep.getPolyline());
                                }
                                allPoints.add(convertToPoint(this.mEndPoint));
                                polyline.points.addAll(allPoints);
                            }
                            this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, polylines, true)));
                            this.mSavedPolylinesData.clear();
                            this.mSavedPolylinesData.addAll(polylines);
                            addStartAndEndMarker();
                            zoomToSpan();
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e("RVEmbedMapView", th);
            }
        }
        reportResult(searchOK, distance, duration, errorCode);
    }

    /**
     * Draws the first driving path, optionally with dotted lines from the start point to the route
     * and from the route to the end point. When the steps carry traffic segments, the main line
     * gets one colour per segment between consecutive points. Otherwise it is a single-colour line
     * through all step points.
     */
    protected void driveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        RVLogger.d("RVEmbedMapView", "driveRouteSearched errorCode = " + errorCode);
        float distance = 0.0f;
        float duration = 0.0f;
        boolean searchOK = false;
        if (errorCode == 1000 && driveRouteResult != null) {
            try {
                if (driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        if (drivePath != null) {
                            searchOK = true;
                            distance = 0.0f + drivePath.getDistance();
                            duration = 0.0f + drivePath.getDuration();
                            List<Polyline> polylines = new ArrayList<>(1);
                            // Whether to draw these dotted lines is decided by the container's
                            // config controller.
                            boolean showRouteDash = this.mMapContainer.configController.isShowRouteWithDash();
                            // dashed lines join the start and end points to the driving route
                            Polyline startDashLine = showRouteDash ? initPolyline() : null;
                            Polyline endDashLine = showRouteDash ? initPolyline() : null;
                            if (startDashLine != null) {
                                startDashLine.dottedLine = true;
                                polylines.add(startDashLine);
                            }
                            if (endDashLine != null) {
                                endDashLine.dottedLine = true;
                                polylines.add(endDashLine);
                            }
                            Polyline polyline = initPolyline();
                            polylines.add(polyline);
                            List<Point> allPoints = new ArrayList<>();
                            List<DriveStep> driveSteps = drivePath.getSteps();
                            List<LatLonPoint> allLatLonPoints = new ArrayList<>();
                            List<TMC> tmcs = new ArrayList<>();
                            // With no steps, the main polyline and any dotted lines stay empty but
                            // are still drawn.
                            if (driveSteps != null) {
                                for (DriveStep driveStep : driveSteps) {
                                    allLatLonPoints.addAll(driveStep.getPolyline());
                                    tmcs.addAll(driveStep.getTMCs());
                                }
                                Point currentPoint;
                                // Without traffic data, the colour list stays empty and the line
                                // uses the single colour from initPolyline.
                                if (tmcs.isEmpty()) {
                                    if (startDashLine != null) {
                                        startDashLine.points.add(convertToPoint(this.mStartPoint));
                                        startDashLine.points.add(convertToPoint(allLatLonPoints.get(0)));
                                    } else {
                                        allPoints.add(convertToPoint(this.mStartPoint));
                                    }
                                    addPointsToPolyline(allPoints, allLatLonPoints);
                                    if (endDashLine != null) {
                                        endDashLine.points.add(convertToPoint(allLatLonPoints.get(allLatLonPoints.size() - 1)));
                                        endDashLine.points.add(convertToPoint(this.mEndPoint));
                                    } else {
                                        allPoints.add(convertToPoint(this.mEndPoint));
                                    }
                                } else {
                                    // Keeps the last coloured point so the end dotted line can
                                    // start where the coloured route stops.
                                    currentPoint = null;
                                    if (startDashLine != null) {
                                        startDashLine.points.add(convertToPoint(this.mStartPoint));
                                        startDashLine.points.add(convertToPoint(tmcs.get(0).getPolyline().get(0)));
                                        // The colour list always ends up one shorter than the
                                        // point list. With dotted lines off and two segments of
                                        // three points each, the points are start, three from the
                                        // first segment, two from the second and end, which is
                                        // seven points, and the six colours are blue, c0, c0, c1,
                                        // c1, blue.
                                        allPoints.add(convertToPoint(tmcs.get(0).getPolyline().get(0)));
                                    } else {
                                        allPoints.add(convertToPoint(this.mStartPoint));
                                        allPoints.add(convertToPoint(tmcs.get(0).getPolyline().get(0)));
                                        polyline.colorList.add(getBlueColor());
                                    }
                                    // each segment is coloured by its traffic status
                                    for (int i = 0; i < tmcs.size(); i++) {
                                        TMC tmc = tmcs.get(i);
                                        String color = getColor(tmc.getStatus());
                                        List<LatLonPoint> tmcPoints = tmc.getPolyline();
                                        // j starts at 1 because each segment's first point is not
                                        // added here; for the first segment it was added above.
                                        for (int j = 1; j < tmcPoints.size(); j++) {
                                            currentPoint = convertToPoint(tmcPoints.get(j));
                                            allPoints.add(currentPoint);
                                            polyline.colorList.add(color);
                                        }
                                    }
                                    if (endDashLine != null) {
                                        // currentPoint stays null if no segment had more than one
                                        // point, and then the end dotted line holds only the end
                                        // point.
                                        if (currentPoint != null) {
                                            endDashLine.points.add(currentPoint);
                                        }
                                        endDashLine.points.add(convertToPoint(this.mEndPoint));
                                    } else {
                                        allPoints.add(convertToPoint(this.mEndPoint));
                                        polyline.colorList.add(getBlueColor());
                                    }
                                }
                                polyline.points.addAll(allPoints);
                            }
                            this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, polylines, true)));
                            this.mSavedPolylinesData.clear();
                            this.mSavedPolylinesData.addAll(polylines);
                            addStartAndEndMarker();
                            // Driving is the only search that places through-point markers after
                            // drawing.
                            addThroughPointMarker();
                            zoomToSpan();
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e("RVEmbedMapView", th);
            }
        }
        reportResult(searchOK, distance, duration, errorCode);
    }

    /**
     * Sums distance and duration over the first path's steps and draws them as one line, adding
     * explicit gap points between steps that do not touch. Success here depends on the result's
     * start and target positions being present, not on the first path. The result also reports how
     * many paths were returned, although only the first is drawn.
     */
    protected void walkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        RVLogger.d("RVEmbedMapView", "walkRouteSearched errorCode = " + errorCode);
        float walkDistance = 0.0f;
        int walkDuration = 0;
        boolean searchOK = false;
        int pathCount = 0;
        if (errorCode == 1000 && walkRouteResult != null) {
            try {
                if (walkRouteResult.getPaths() != null) {
                    if (walkRouteResult.getPaths().size() > 0) {
                        WalkPath walkPath = walkRouteResult.getPaths().get(0);
                        if (!(walkRouteResult.getStartPos() == null || walkRouteResult.getTargetPos() == null)) {
                            searchOK = true;
                            pathCount = walkRouteResult.getPaths().size();
                            List<WalkStep> steps = walkPath.getSteps();
                            if (steps != null && steps.size() > 0) {
                                int size = steps.size();
                                int i = 0;
                                while (i < size) {
                                    WalkStep walkStep = steps.get(i);
                                    walkDistance += walkStep.getDistance();
                                    // The running total is cast to int after each step, so any
                                    // fractional duration is dropped step by step rather than once
                                    // at the end.
                                    walkDuration = (int) (walkDuration + walkStep.getDuration());
                                    i++;
                                }
                            }
                            List<Polyline> polylines = new ArrayList<>(1);
                            Polyline polyline = initPolyline();
                            polylines.add(polyline);
                            List<Point> allPoints = new ArrayList<>();
                            List<WalkStep> walkSteps = walkPath.getSteps();
                            // With no steps, the polyline has no points, but it is still drawn and
                            // saved.
                            if (walkSteps != null && walkSteps.size() > 0) {
                                allPoints.add(convertToPoint(this.mStartPoint));
                                WalkStep lastStep = null;
                                int stepCount = walkSteps.size();
                                for (int i = 0; i < stepCount; i++) {
                                    WalkStep currentStep = walkSteps.get(i);
                                    // lastStep is null on the first iteration, so no gap points
                                    // are added before the first step.
                                    checkDistanceToNextStep(allPoints, lastStep, currentStep);
                                    addPointsToPolyline(allPoints, currentStep.getPolyline());
                                    lastStep = currentStep;
                                }
                                allPoints.add(convertToPoint(this.mEndPoint));
                                polyline.points.addAll(allPoints);
                            }
                            this.mSavedPolylines.addAll(this.mMapContainer.polylineController.toAdapterPolylines(this.mMapContainer.polylineController.addPolyline(this.mAMap, polylines, true)));
                            this.mSavedPolylinesData.clear();
                            this.mSavedPolylinesData.addAll(polylines);
                            addStartAndEndMarker();
                            zoomToSpan();
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e("RVEmbedMapView", th);
            }
        }
        // Sends both walk-specific and generic keys, carrying identical values.
        JSONObject result = new JSONObject();
        if (searchOK) {
            result.put("success", Boolean.valueOf(true));
            result.put("pathCount", Integer.valueOf(pathCount));
            result.put("walkDistance", Float.valueOf(walkDistance));
            result.put("walkDuration", Integer.valueOf(walkDuration));
            result.put("distance", Float.valueOf(walkDistance));
            result.put("duration", Integer.valueOf(walkDuration));
            RVLogger.d("RVEmbedMapView", "walkDistance = " + walkDistance + " walkDuration" + walkDuration + " pathCount =" + pathCount);
        } else {
            result.put("success", Boolean.valueOf(false));
            result.put("errorCode", Integer.valueOf(errorCode));
        }
        if (this.mJsCallback != null) {
            this.mJsCallback.sendBridgeResult(result);
        }
    }

    /**
     * Only takes the map container; the map, input, context and callback come later through
     * setEnv, which must run before showRoute.
     */
    public RouteSearchHelper(H5MapContainer mapContainer) {
        super(mapContainer);
    }
}

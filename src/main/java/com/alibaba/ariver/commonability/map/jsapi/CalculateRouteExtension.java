/*
 * Serves the calculateRoute bridge call from an H5 page: it reads start and end coordinates and a
 * search type from the request JSON, then starts an asynchronous RouteSearch for bus, drive, ride
 * or walk routes. The answer is sent later from the listener callback, not from calculateRoute
 * itself. Each of the four result handlers takes the first returned path's distance and duration
 * as the headline result. When exportDetail is true, a handler also builds a tree of paths, each
 * holding an array of sections. All four handlers end in reportResult, which merges that detail
 * with the success fields into one JSON response. Helpers turn point lists into "lng,lat;lng,lat"
 * strings and station lists into name arrays; no state is kept between calls, because each
 * request's JSON and callback are captured by its own listener.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.services.busline.BusStationItem;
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
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 规划路径
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CalculateRouteExtension extends SimpleBridgeExtension {
    private static final String TAG = "CalculateRouteExtension";

    public static final String ACTION_CALCULATE_ROUTE = "calculateRoute";
    /**
     * Request key read by every result handler; when true, the handler adds pathCount and
     * pathArray to the response alongside the headline distance and duration.
     */
    private static final String KEY_EXPORT_DETAIL = "exportDetail";

    /**
     * 规划路径
     *
     * @param apiContext 服务上下文
     * @param inputData  请求参数
     * @param callback   响应结果
     */
    @ActionFilter(ACTION_CALCULATE_ROUTE)
    public void calculateRoute(@BindingApiContext ApiContext apiContext,
                               @BindingRequest final JSONObject inputData,
                               @BindingCallback final BridgeCallback callback) {
        // 获取上下文
        Context context = apiContext.getAppContext();
        // RouteSearch needs a Context, so without one the call answers UNKNOWN_ERROR at once and
        // no search is started or listened for.
        if (context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // 获取起点 终点坐标
        LatLonPoint startLatLngPoint = getStartPoint(inputData);
        LatLonPoint endLatLngPoint = getEndPoint(inputData);
        String searchType = inputData.getString("searchType");
        // A missing or empty searchType becomes walk, and any unrecognised value such as "train"
        // also reaches the default branch below, so every request ends in some search.
        if (TextUtils.isEmpty(searchType)) {
            searchType = "walk";
        }
        // 创建路径搜索
        RouteSearch routeSearch = new RouteSearch(context);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLngPoint, endLatLngPoint);
        // 设置查询监听
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                busRouteSearched(inputData, callback, busRouteResult, errorCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                driveRouteSearched(inputData, callback, driveRouteResult, errorCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                walkRouteSearched(inputData, callback, walkRouteResult, errorCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                rideRouteSearched(inputData, callback, rideRouteResult, errorCode);
            }
        });
        // 构造请求参数 开始请求路线
        switch (searchType) {
            // 公交
            case "bus":
                // Bus queries are the only ones that use the city and nightBus values; mode is
                // shared with drive.
                RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(fromAndTo, getMode(inputData),
                        getCityCode(inputData), getIsIncludeNightBus(inputData));
                routeSearch.calculateBusRouteAsyn(busQuery);
                break;
            // 自驾
            case "drive":
                // Drive queries add the through points, so the route passes them in the order the
                // request lists them.
                RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo, getMode(inputData),
                        getThroughPoints(inputData), null, "");
                routeSearch.calculateDriveRouteAsyn(driveQuery);
                break;
            // 骑行
            case "ride":
                // Ride and walk queries take only the start and end pair; mode, city and through
                // points in the request are ignored for them.
                RouteSearch.RideRouteQuery rideQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rideQuery);
                break;
            // 步行
            default:
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(query);
                break;
        }
    }

    /**
     * 获取查询起点
     *
     * @return 起点
     */
    private LatLonPoint getStartPoint(JSONObject data) {
        // The start point is built with latitude first, the order LatLonPoint expects; getEndPoint
        // reads its keys in the same way.
        double lat = H5MapUtils.getDoubleValue(data, "startLat");
        double lng = H5MapUtils.getDoubleValue(data, "startLng");
        return new LatLonPoint(lat, lng);
    }

    /**
     * 获取查询终点
     *
     * @return 终点
     */
    private LatLonPoint getEndPoint(JSONObject data) {
        double lat = H5MapUtils.getDoubleValue(data, "endLat");
        double lng = H5MapUtils.getDoubleValue(data, "endLng");
        return new LatLonPoint(lat, lng);
    }

    /**
     * 获取查询模式
     *
     * @return 查询模式
     */
    private int getMode(JSONObject data) {
        // The same mode key is used for both bus and drive queries, so its meaning depends on
        // searchType.
        return H5MapUtils.getIntValue(data, "mode");
    }

    /**
     * 城市编码
     */
    private String getCityCode(JSONObject data) {
        return data.getString("city");
    }

    /**
     * 是否查询夜班车
     *
     * @return 1 是 0 否
     */
    private int getIsIncludeNightBus(JSONObject data) {
        return H5MapUtils.getIntValue(data, "nightBus");
    }

    /**
     * 途经点
     *
     * @return 途径点列表
     */
    private List<LatLonPoint> getThroughPoints(JSONObject data) {
        // A missing or empty throughPoints array yields an empty list, never null, so the drive
        // query always gets a list. Each element must be an object with lat and lng; for example
        // [{"lat":30.1,"lng":120.2}] gives one point (30.1, 120.2), and array order is kept.
        JSONArray throughPoints = data.getJSONArray("throughPoints");
        List<LatLonPoint> throughPointList = new ArrayList<>();
        if (throughPoints != null && throughPoints.size() > 0) {
            for (int i = 0; i < throughPoints.size(); i++) {
                JSONObject latLng = throughPoints.getJSONObject(i);
                LatLonPoint latLonPoint = new LatLonPoint(H5MapUtils.getDoubleValue(latLng, "lat"),
                        H5MapUtils.getDoubleValue(latLng, "lng"));
                throughPointList.add(latLonPoint);
            }
        }
        return throughPointList;
    }

    /**
     * 构造公用参数 将请求结果响应给H5页面
     */
    private void reportResult(BridgeCallback callback, boolean success, float distance, float duration, int errorCode) {
        // Shortcut for results with no extra data; it passes a null extra, which the full overload
        // skips.
        reportResult(callback, success, distance, duration, errorCode, null);
    }

    /**
     * 构造公用参数 将请求结果响应给H5页面
     */
    private void reportResult(BridgeCallback callback, boolean success, float distance, float duration, int errorCode, JSONObject extra) {
        // Extra keys are copied first, so the success, distance, duration and errorCode keys
        // written below override any extra key of the same name.
        JSONObject ret = new JSONObject();
        if (extra != null && !(extra.size() == 0)) {
            ret.putAll(extra);
        }
        // On failure only success and errorCode are sent, with no distance or duration. A search
        // that returned errorCode 1000 but no usable path is therefore reported as success false
        // with errorCode 1000.
        if (success) {
            ret.put("success", true);
            ret.put("distance", distance);
            ret.put("duration", duration);
            RVLogger.d(TAG, "distance = " + distance + " duration = " + duration);
        } else {
            ret.put("success", false);
            ret.put("errorCode", errorCode);
        }
        // With a null callback the built response is dropped and nothing is sent.
        if (callback != null) {
            callback.sendJSONResponse(ret);
        }
    }

    /**
     * 公交路线的回调监听
     */
    protected void busRouteSearched(JSONObject param, BridgeCallback callback, BusRouteResult busRouteResult, int errorCode) {
        // Headline distance and duration come from the first bus path only; the other paths appear
        // only in the detail output.
        RVLogger.d(TAG, "busRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0;
        float duration = 0;
        JSONObject extra = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(param, KEY_EXPORT_DETAIL, false);
        // Only errorCode 1000 leads to parsing; any other code skips straight to a failure report
        // carrying that code.
        if (errorCode == 1000) {
            // Any Throwable raised while reading the result is logged, not passed on, and
            // reportResult still runs with whatever success and detail were set before it. A
            // response can thus have success true and a partly filled pathArray.
            try {
                if (null != busRouteResult && null != busRouteResult.getPaths() && busRouteResult.getPaths().size() > 0) {
                    BusPath busPath = busRouteResult.getPaths().get(0);
                    // A null first path leaves success false even when more paths exist, and the
                    // detail export is then skipped as well.
                    if (null != busPath) {
                        success = true;
                        distance = distance + busPath.getDistance();
                        duration = duration + busPath.getDuration();
                    }
                    if (success && exportDetail) {
                        JSONArray pathJsonArray = new JSONArray();
                        // pathArray is put into extra while still empty and filled afterwards in
                        // place, because extra holds a reference to the same JSONArray.
                        extra.put("pathCount", busRouteResult.getPaths().size());
                        extra.put("pathArray", pathJsonArray);
                        // The loop covers every path, index 0 included; a null path or step list
                        // would throw inside the try and cut the detail off at that point.
                        for (BusPath path : busRouteResult.getPaths()) {
                            JSONArray sectionJsonArray = new JSONArray();
                            for (BusStep busSection : path.getSteps()) {
                                // A section's totals are the sum of whichever parts it has: taxi,
                                // railway, walk and bus lines. For example, a walk of 300 m and
                                // 240 s plus one bus line of 5000 m and 900 s gives a section of
                                // 5300 m and 1140 s.
                                float sectionDistance = 0.0f;
                                float sectionDuration = 0.0f;
                                JSONObject sectionJson = new JSONObject();
                                // The section is added before it is filled; the puts below still
                                // show up in the array because the same object is stored.
                                sectionJsonArray.add(sectionJson);
                                if (busSection.getTaxi() != null) {
                                    float taxiDistance = busSection.getTaxi().getDistance();
                                    float taxiDuration = busSection.getTaxi().getDuration();
                                    // The taxi polyline has just two points, origin then
                                    // destination, so it is drawn as one straight segment.
                                    List<LatLonPoint> polyline = new ArrayList<>();
                                    polyline.add(busSection.getTaxi().getOrigin());
                                    polyline.add(busSection.getTaxi().getDestination());
                                    JSONObject taxiJson = new JSONObject();
                                    taxiJson.put("distance", Float.valueOf(taxiDistance));
                                    taxiJson.put("duration", Float.valueOf(taxiDuration));
                                    taxiJson.put("polyline", export(polyline));
                                    taxiJson.put("sname", busSection.getTaxi().getmSname());
                                    taxiJson.put("tname", busSection.getTaxi().getmTname());
                                    sectionJson.put("taxi", taxiJson);
                                    // Taxi is the first part checked, so it sets the section
                                    // totals directly, and the later parts add to them.
                                    sectionDistance = 0.0f + taxiDistance;
                                    sectionDuration = 0.0f + taxiDuration;
                                }
                                if (busSection.getRailway() != null) {
                                    float railwayDistance = busSection.getRailway().getDistance();
                                    // Railway time comes as a string, and parseFloat turns an
                                    // unreadable or null value into 0. That railway part then adds
                                    // nothing to the section duration.
                                    float railwayDuration = parseFloat(busSection.getRailway().getTime());
                                    JSONObject railwayJson = new JSONObject();
                                    railwayJson.put("distance", Float.valueOf(railwayDistance));
                                    railwayJson.put("duration", Float.valueOf(railwayDuration));
                                    // The railway polyline joins the station locations in the
                                    // order departure, via stops, arrival, as built by
                                    // getPolyline(RouteRailwayItem).
                                    railwayJson.put("polyline", export(getPolyline(busSection.getRailway())));
                                    if (busSection.getRailway().getDeparturestop() != null) {
                                        railwayJson.put("sname", busSection.getRailway().getDeparturestop().getName());
                                    }
                                    if (busSection.getRailway().getArrivalstop() != null) {
                                        railwayJson.put("tname", busSection.getRailway().getArrivalstop().getName());
                                    }
                                    railwayJson.put("viaStops", exportRailwayStations(busSection.getRailway().getViastops()));
                                    sectionJson.put("railway", railwayJson);
                                    sectionDistance += railwayDistance;
                                    sectionDuration += railwayDuration;
                                }
                                // A walk part is exported only if it has at least one step; a walk
                                // with no steps adds nothing to the JSON or to the section totals.
                                if (null != busSection.getWalk() && null != busSection.getWalk().getSteps() && busSection.getWalk().getSteps().size() != 0) {
                                    float walkDistance = busSection.getWalk().getDistance();
                                    float walkDuration = busSection.getWalk().getDuration();
                                    JSONObject walkJson = new JSONObject();
                                    walkJson.put("distance", Float.valueOf(walkDistance));
                                    walkJson.put("duration", Float.valueOf(walkDuration));
                                    walkJson.put("polyline", export(getPolyline(busSection.getWalk().getSteps())));
                                    sectionJson.put("walk", walkJson);
                                    sectionDistance += walkDistance;
                                    sectionDuration += walkDuration;
                                }
                                // 优先使用多条公交线路，否则退回到单条线路
                                List<RouteBusLineItem> busLines = null;
                                if (busSection.getBusLines() != null && busSection.getBusLines().size() != 0) {
                                    busLines = busSection.getBusLines();
                                } else if (busSection.getBusLine() != null) {
                                    busLines = new ArrayList<>();
                                    busLines.add(busSection.getBusLine());
                                }
                                // Bus totals are the sum over every entry in busLines. Each entry
                                // gets its own JSON object with polyline, start and end names and
                                // via stops.
                                if (!(busLines == null || busLines.size() == 0)) {
                                    float busLineDistance = 0.0f;
                                    float busLineDuration = 0.0f;
                                    JSONArray busLinesJsonArray = new JSONArray();
                                    for (RouteBusLineItem busLine : busLines) {
                                        JSONObject busLineJson = new JSONObject();
                                        busLineJson.put("distance", Float.valueOf(busLine.getDistance()));
                                        busLineJson.put("duration", Float.valueOf(busLine.getDuration()));
                                        busLineJson.put("polyline", export(busLine.getPolyline()));
                                        if (busLine.getDepartureBusStation() != null) {
                                            busLineJson.put("sname", busLine.getDepartureBusStation().getBusStationName());
                                        }
                                        if (busLine.getArrivalBusStation() != null) {
                                            busLineJson.put("tname", busLine.getArrivalBusStation().getBusStationName());
                                        }
                                        busLineJson.put("viaStops", exportBusStations(busLine.getPassStations()));
                                        busLineDistance += busLine.getDistance();
                                        busLineDuration += busLine.getDuration();
                                        busLinesJsonArray.add(busLineJson);
                                    }
                                    sectionJson.put("bus", busLinesJsonArray);
                                    sectionDistance += busLineDistance;
                                    sectionDuration += busLineDuration;
                                }
                                // Section totals are written last, after all parts are added; a
                                // step with none of the four parts gets distance 0 and duration 0
                                // and no part keys.
                                sectionJson.put("distance", Float.valueOf(sectionDistance));
                                sectionJson.put("duration", Float.valueOf(sectionDuration));
                            }
                            JSONObject pathJson = new JSONObject();
                            // Path-level figures come straight from the path object, not from the
                            // section sums, and duration is stored as a Long.
                            pathJson.put("distance", Float.valueOf(path.getDistance()));
                            pathJson.put("duration", Long.valueOf(path.getDuration()));
                            pathJson.put("sectionArray", sectionJsonArray);
                            pathJsonArray.add(pathJson);
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        // Reached on every route out of the handler: a non-1000 code, an empty result, or a caught
        // exception. Each search answers its caller once.
        reportResult(callback, success, distance, duration, errorCode, extra);
    }

    /**
     * 骑行路线的回调监听
     */
    protected void rideRouteSearched(JSONObject param, BridgeCallback callback, RideRouteResult rideRouteResult, int errorCode) {
        // Follows the same pattern as the bus handler, but each ride step maps to exactly one
        // section with a single ride part.
        RVLogger.d(TAG, "rideRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0.0f;
        float duration = 0.0f;
        JSONObject extra = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(param, KEY_EXPORT_DETAIL, false);
        if (errorCode == 1000) {
            try {
                // Only the first path sets the headline; a null first path leaves success false
                // and skips detail.
                if (rideRouteResult != null && rideRouteResult.getPaths() != null && rideRouteResult.getPaths().size() > 0) {
                    RidePath path = rideRouteResult.getPaths().get(0);
                    if (path != null) {
                        success = true;
                        distance = 0.0f + path.getDistance();
                        duration = 0.0f + path.getDuration();
                    }
                    if (success && exportDetail) {
                        JSONArray pathJsonArray = new JSONArray();
                        extra.put("pathCount", Integer.valueOf(rideRouteResult.getPaths().size()));
                        extra.put("pathArray", pathJsonArray);
                        for (RidePath ridePath : rideRouteResult.getPaths()) {
                            JSONArray sectionJsonArray = new JSONArray();
                            // Section distance and duration repeat the step's own figures, so the
                            // section shape (distance, duration and one mode key) matches the bus
                            // output.
                            for (RideStep rideStep : ridePath.getSteps()) {
                                JSONObject rideJson = new JSONObject();
                                rideJson.put("polyline", export(rideStep.getPolyline()));
                                rideJson.put("distance", Float.valueOf(rideStep.getDistance()));
                                rideJson.put("duration", Float.valueOf(rideStep.getDuration()));
                                JSONObject sectionJson = new JSONObject();
                                sectionJson.put("distance", Float.valueOf(rideStep.getDistance()));
                                sectionJson.put("duration", Float.valueOf(rideStep.getDuration()));
                                sectionJson.put("ride", rideJson);
                                sectionJsonArray.add(sectionJson);
                            }
                            JSONObject pathJson = new JSONObject();
                            pathJson.put("distance", Float.valueOf(ridePath.getDistance()));
                            pathJson.put("duration", Long.valueOf(ridePath.getDuration()));
                            pathJson.put("sectionArray", sectionJsonArray);
                            pathJsonArray.add(pathJson);
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        reportResult(callback, success, distance, duration, errorCode, extra);
    }

    /**
     * 自驾路线回调监听
     */
    protected void driveRouteSearched(JSONObject param, BridgeCallback callback, DriveRouteResult driveRouteResult, int errorCode) {
        // Mirrors the ride handler, with DrivePath and DriveStep and a drive key in each section.
        RVLogger.d(TAG, "driveRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0.0f;
        float duration = 0.0f;
        JSONObject extra = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(param, KEY_EXPORT_DETAIL, false);
        if (errorCode == 1000) {
            try {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    if (drivePath != null) {
                        success = true;
                        distance = 0.0f + drivePath.getDistance();
                        duration = 0.0f + drivePath.getDuration();
                    }
                    if (success && exportDetail) {
                        JSONArray pathJsonArray = new JSONArray();
                        extra.put("pathCount", Integer.valueOf(driveRouteResult.getPaths().size()));
                        extra.put("pathArray", pathJsonArray);
                        for (DrivePath ridePath : driveRouteResult.getPaths()) {
                            JSONArray sectionJsonArray = new JSONArray();
                            // One section per drive step; each step's polyline is exported as a
                            // "lng,lat;lng,lat" string.
                            for (DriveStep step : ridePath.getSteps()) {
                                JSONObject driveJson = new JSONObject();
                                driveJson.put("polyline", export(step.getPolyline()));
                                driveJson.put("distance", Float.valueOf(step.getDistance()));
                                driveJson.put("duration", Float.valueOf(step.getDuration()));
                                JSONObject sectionJson = new JSONObject();
                                sectionJson.put("distance", Float.valueOf(step.getDistance()));
                                sectionJson.put("duration", Float.valueOf(step.getDuration()));
                                sectionJson.put("drive", driveJson);
                                sectionJsonArray.add(sectionJson);
                            }
                            JSONObject pathJson = new JSONObject();
                            pathJson.put("distance", Float.valueOf(ridePath.getDistance()));
                            pathJson.put("duration", Long.valueOf(ridePath.getDuration()));
                            pathJson.put("sectionArray", sectionJsonArray);
                            pathJsonArray.add(pathJson);
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        reportResult(callback, success, distance, duration, errorCode, extra);
    }

    /**
     * 步行路线搜索回调
     */
    protected void walkRouteSearched(JSONObject param, BridgeCallback callback, WalkRouteResult walkRouteResult, int errorCode) {
        // Unlike the other handlers, success here depends on the result's start and target
        // positions. The headline totals are summed from the first path's steps instead of read
        // from the path.
        RVLogger.d(TAG, "walkRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0.0f;
        // duration is an int, so each += below keeps the running total as a whole number, and it
        // is widened back to float only when passed to reportResult.
        int duration = 0;
        int pathCount = 0;
        JSONObject extra = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(param, KEY_EXPORT_DETAIL, false);
        if (errorCode == 1000) {
            try {
                if (walkRouteResult != null && walkRouteResult.getPaths() != null && walkRouteResult.getPaths().size() > 0) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    // The first path's own null-ness is not checked here; success is set before
                    // its steps are read, so a throw while reading them still reports success with
                    // the totals reached so far.
                    if (walkRouteResult.getStartPos() != null && walkRouteResult.getTargetPos() != null) {
                        success = true;
                        // pathCount counts every returned path, while the totals below come only
                        // from the first.
                        pathCount = walkRouteResult.getPaths().size();
                        List<WalkStep> walkSteps = walkPath.getSteps();
                        // Totals are sums over the first path's steps: steps of 120 m/90 s and 80
                        // m/60 s give 200 m and 150 s. An empty step list still reports success,
                        // with 0 and 0.
                        if (walkSteps != null && walkSteps.size() > 0) {
                            for (WalkStep walkStep : walkSteps) {
                                distance += walkStep.getDistance();
                                duration += walkStep.getDuration();
                            }
                        }
                    }
                    if (success && exportDetail) {
                        JSONArray pathJsonArray = new JSONArray();
                        extra.put("pathCount", Integer.valueOf(walkRouteResult.getPaths().size()));
                        extra.put("pathArray", pathJsonArray);
                        for (WalkPath path : walkRouteResult.getPaths()) {
                            JSONArray sectionJsonArray = new JSONArray();
                            // Each walk step maps to one section with a single walk part, the same
                            // shape the ride and drive handlers produce.
                            for (WalkStep step : path.getSteps()) {
                                JSONObject walkJson = new JSONObject();
                                walkJson.put("distance", Float.valueOf(step.getDistance()));
                                walkJson.put("duration", Float.valueOf(step.getDuration()));
                                walkJson.put("polyline", export(step.getPolyline()));
                                JSONObject sectionJson = new JSONObject();
                                sectionJson.put("distance", Float.valueOf(step.getDistance()));
                                sectionJson.put("duration", Float.valueOf(step.getDuration()));
                                sectionJson.put("walk", walkJson);
                                sectionJsonArray.add(sectionJson);
                            }
                            JSONObject pathJson = new JSONObject();
                            pathJson.put("distance", Float.valueOf(path.getDistance()));
                            pathJson.put("duration", Long.valueOf(path.getDuration()));
                            pathJson.put("sectionArray", sectionJsonArray);
                            pathJsonArray.add(pathJson);
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        // These keys are added on any success, whether or not exportDetail is set; pathCount here
        // holds the same value as in the detail block, so rewriting it changes nothing.
        if (success) {
            extra.put("pathCount", pathCount);
            extra.put("walkDistance", distance);
            extra.put("walkDuration", duration);
            RVLogger.d(TAG, "walkDistance = " + distance + " walkDuration = " + duration + " pathCount =" + pathCount);
        }
        // The int duration is widened to float for the shared reportResult, so walkDuration and
        // duration carry the same summed value.
        reportResult(callback, success, distance, duration, errorCode, extra);
    }

    /**
     * 导出经纬度数组
     */
    protected String export(List<LatLonPoint> routePoints) {
        // Produces "lng,lat" pairs, longitude first, joined by semicolons: points (30.0, 120.0)
        // and (30.1, 120.1) give "120.0,30.0;120.1,30.1". A null or empty list gives an empty
        // string.
        StringBuilder routeBuilder = new StringBuilder();
        int size = routePoints != null ? routePoints.size() : 0;
        for (int i = 0; i < size; i++) {
            LatLonPoint point = routePoints.get(i);
            // The separator goes before every point except the first, so there is no leading or
            // trailing semicolon.
            if (i != 0) {
                routeBuilder.append(';');
            }
            routeBuilder.append(point.getLongitude());
            routeBuilder.append(',');
            routeBuilder.append(point.getLatitude());
        }
        return routeBuilder.toString();
    }

    /**
     * 将公交车信息打包成Json串 设置给H5页面
     *
     * @param passStations 公交车站点
     * @return 站点Json串
     */
    protected JSONArray exportBusStations(List<BusStationItem> passStations) {
        // Returns only the station names, in list order; a null or empty list gives an empty
        // array, never null, so via stops always holds an array.
        JSONArray stationsJsonArray = new JSONArray();
        if (passStations != null && passStations.size() != 0) {
            for (BusStationItem station : passStations) {
                stationsJsonArray.add(station.getBusStationName());
            }
        }
        return stationsJsonArray;
    }

    /**
     * 将火车站点信息打包成Json串 设置给H5页面
     *
     * @param passStations 火车站点
     * @return 站点Json串
     */
    protected JSONArray exportRailwayStations(List<RailwayStationItem> passStations) {
        // Same as the bus version, using each railway station's name; null or empty input gives an
        // empty array.
        JSONArray stationsJsonArray = new JSONArray();
        if (passStations != null && passStations.size() != 0) {
            for (RailwayStationItem station : passStations) {
                stationsJsonArray.add(station.getName());
            }
        }
        return stationsJsonArray;
    }

    /**
     * 将String转换成float
     *
     * @return 如果传过来的值有误 返回0
     */
    protected float parseFloat(String s) {
        // Catching Throwable covers both a null string and bad text, and both give 0. For example,
        // "12.5" returns 12.5, while "abc" or null returns 0 after the error is logged.
        float f = 0.0f;
        try {
            f = Float.parseFloat(s);
            return f;
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
            return f;
        }
    }

    /**
     * 绘制火车路线
     */
    protected List<LatLonPoint> getPolyline(RouteRailwayItem section) {
        // Stations are gathered in travel order: departure, then via stops, then arrival. Each is
        // optional, so departure, two via stops and arrival give four points, and a section with
        // none gives an empty list.
        List<RailwayStationItem> stationList = new ArrayList<>();
        if (section.getDeparturestop() != null) {
            stationList.add(section.getDeparturestop());
        }
        if (section.getViastops() != null) {
            stationList.addAll(section.getViastops());
        }
        if (section.getArrivalstop() != null) {
            stationList.add(section.getArrivalstop());
        }
        List<LatLonPoint> polyline = new ArrayList<>();
        // Each station adds its location as given, so the polyline has one point per station
        // collected above.
        for (RailwayStationItem station : stationList) {
            polyline.add(station.getLocation());
        }
        return polyline;
    }

    /**
     * 绘制徒步路线
     */
    protected List<LatLonPoint> getPolyline(List<WalkStep> walkSteps) {
        // Concatenates every step's polyline in step order into one list; a null or empty step
        // list returns an empty list, which export turns into an empty string.
        List<LatLonPoint> polyline = new ArrayList<>();
        if (walkSteps == null || walkSteps.size() == 0) {
            return polyline;
        }
        for (WalkStep step : walkSteps) {
            polyline.addAll(step.getPolyline());
        }
        return polyline;
    }
}

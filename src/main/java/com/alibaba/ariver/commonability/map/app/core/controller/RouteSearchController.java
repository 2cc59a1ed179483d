package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * showRoute and clearRoute on the map, done by RouteSearchHelper (the search and the drawing).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RouteSearchController extends H5MapController {
    private final RouteSearchHelper mHelper;

    public RouteSearchController(H5MapContainer mapContainer) {
        super(mapContainer);
        mHelper = new RouteSearchHelper(mapContainer);
    }

    public void onCreate() {
        mHelper.clearRoute();
    }

    public void showRoute(JSONObject data, H5JsCallback callback) {
        mHelper.setEnv(mMapContainer.getContext(), mMapContainer.getMap(), data, callback);
        mHelper.showRoute();
    }

    /** Takes the route off the map; the call (if any) is answered. */
    public void clearRoute(H5JsCallback callback) {
        mHelper.clearRoute();
        if (callback != null) {
            callback.sendSuccess();
        }
    }

    public void restoreRoute() {
        mHelper.restoreRoute();
    }
}

/*
 * Builds one MapLog record per event and hands it to MapLogger.expose. Each public method picks an
 * event name and fills the code, error and error-message fields as that event needs. Durations,
 * counts and numeric codes are written as decimal text. Only reportException also writes a local
 * warning log line. No state is kept between reports.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The map's usage and error records, as SPM exposures through MapLogger.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ReportController extends H5MapController {

    public ReportController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Each report gets a fresh builder carrying the container's context and app id, so no field
     * set for one event carries over into the next.
     */
    private MapLog.Builder builder(String event) {
        MapLog.Builder builder = new MapLog.Builder(mMapContainer.getContext());
        builder.setBusinessTag();
        builder.setAppId(mMapContainer.getAppId());
        builder.setEvent(event);
        return builder;
    }

    private void expose(MapLog.Builder builder) {
        MapLogger.expose(builder.build());
    }

    /**
     * The map kind goes into the code field and the cost into the error-message field; for example
     * is2d=false and cost=120 give code "3d" and message "120".
     */
    public void reportCreateMap(boolean is2d, long cost) {
        expose(builder("createMap").setCode(is2d ? "2d" : "3d").setErrorMessage(String.valueOf(cost)));
    }

    public void reportLoadMap(boolean is2d, long cost) {
        expose(builder("loadMap").setCode(is2d ? "2d" : "3d").setErrorMessage(String.valueOf(cost)));
    }

    /**
     * Success is encoded as code "0" and failure as "1", the same encoding that reportLocation
     * uses.
     */
    public void reportRenderMap(boolean success) {
        expose(builder("renderMap").setCode(success ? "0" : "1"));
    }

    /**
     * The failure goes to the warning log under the RVEmbedMapView tag and also into a record,
     * with the place in the error field and the text in the error-message field.
     */
    public void reportException(String where, String message) {
        RVLogger.w("RVEmbedMapView", "exception in " + where + ": " + message);
        expose(builder("exception").setError(where).setErrorMessage(message));
    }

    public void reportJsApiCall(String api) {
        expose(builder("jsapi").setError(api));
    }

    /**
     * The numeric code is sent as text, so code 3 becomes "3" next to the API name and its
     * message.
     */
    public void reportJsApiError(String api, int code, String message) {
        expose(builder("jsapiError").setError(api).setCode(String.valueOf(code)).setErrorMessage(message));
    }

    public void reportJsApiTime(String api, long cost) {
        expose(builder("jsapiTime").setError(api).setErrorMessage(String.valueOf(cost)));
    }

    public void reportLocation(boolean success) {
        expose(builder("location").setCode(success ? "0" : "1"));
    }

    public void reportLocationTime(long cost) {
        expose(builder("locationTime").setErrorMessage(String.valueOf(cost)));
    }

    public void reportParamError(int code) {
        expose(builder("paramError").setCode(String.valueOf(code)));
    }

    /**
     * The number of replayed calls is sent as the code text, so 4 replayed calls give code "4".
     */
    public void reportReplayJSAPI(int count) {
        expose(builder("replay").setCode(String.valueOf(count)));
    }

    public void reportDebugToolsClick(String what) {
        expose(builder("debugTools").setError(what));
    }
}

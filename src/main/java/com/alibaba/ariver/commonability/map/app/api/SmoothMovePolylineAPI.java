/*
 * Forwards the smoothMovePolyline call to the container's smooth-move polyline controller, along
 * with the raw parameters and the callback. That controller must answer the JS caller, because
 * nothing is sent from here and no exception is caught.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * smoothMovePolyline API
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SmoothMovePolylineAPI extends H5MapAPI {
    @Override
    public void call(final H5MapContainer mapContainer, JSONObject param, H5JsCallback callback) {
        mapContainer.smoothMovePolylineController.smoothMovePolyline(param, callback);
    }
}

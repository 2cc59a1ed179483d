/*
 * Starts a marker translation animation. The JS parameters are bound to a TranslateMarker and
 * handed, with the callback, to the marker animation controller, which answers the caller. Any
 * exception thrown while binding or inside the controller becomes error code 3 on the callback, is
 * logged, and is reported as a translateMarker failure.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 平移动画
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TranslateMarkerAPI extends H5MapAPI {
    @Override
    public void call(final H5MapContainer mapContainer, JSONObject param, H5JsCallback callback) {
        try {
            TranslateMarker translateMarker = JSON.toJavaObject(param, TranslateMarker.class);
            // If binding yields null, nothing is sent on the callback.
            if (translateMarker != null) {
                mapContainer.markerAnimController.translateMarker(translateMarker, callback);
            }
        } catch (Throwable throwable) {
            // The caller is answered first, then the failure is logged and reported with code -1
            // and the exception message.
            callback.sendError(3, "unknown");
            RVLogger.e("RVEmbedMapView", throwable);
            mapContainer.reportController.reportJsApiError("translateMarker", -1, throwable.getMessage());
        }
    }
}

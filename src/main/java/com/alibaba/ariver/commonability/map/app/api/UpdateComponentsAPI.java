/*
 * Applies component updates to the map by passing the parameters and callback to the container's
 * update controller, which answers on success. Any exception is caught here, so the JS caller
 * still gets error code 3 and the failure is logged and reported as updateComponents.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * updateComponents API
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class UpdateComponentsAPI extends H5MapAPI {
    @Override
    public void call(final H5MapContainer mapContainer, JSONObject param, H5JsCallback callback) {
        try {
            mapContainer.updateComponentsController.updateComponents(param, callback);
        } catch (Throwable throwable) {
            // The same code 3 and message are used for every exception, so details reach only the
            // log and the report.
            callback.sendError(3, "unknown");
            RVLogger.e("RVEmbedMapView", throwable);
            mapContainer.reportController.reportJsApiError("updateComponents", -1, throwable.getMessage());
        }
    }
}

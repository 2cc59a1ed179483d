/*
 * Clears any route shown on the map by handing the callback to the container's route search
 * controller, which then answers the call; the request data is ignored.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class ClearRouteAPI extends H5MapAPI {

    @Override
    public void call(final H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        mapContainer.routeSearchController.clearRoute(callback);
    }
}

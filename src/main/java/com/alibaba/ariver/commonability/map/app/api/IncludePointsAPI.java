/*
 * Fits the map view to a set of points sent by the page, with optional padding. The JSON request
 * is bound to an IncludePoints object, and its padding list is turned into an IncludePadding. Both
 * then go to the container's include-points controller, together with the current render command.
 * Any exception along the way, including one from a malformed request, is logged and reported as
 * an unknown error instead of escaping.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.IncludePoints;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class IncludePointsAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        try {
            IncludePoints includePoints = JSON.toJavaObject(data, IncludePoints.class);
            IncludePadding includePadding = null;
            // A null or empty padding list leaves includePadding null, and null is what is passed
            // to the controller.
            if (includePoints.padding != null && includePoints.padding.size() != 0) {
                includePadding = new IncludePadding();
                // Four or more values are read as top, right, bottom, left, and any extras are
                // ignored. One to three values use only the first for every side, e.g. [10, 20]
                // gives 10 on all four sides.
                if (includePoints.padding.size() >= 4) {
                    includePadding.top = includePoints.padding.get(0).doubleValue();
                    includePadding.right = includePoints.padding.get(1).doubleValue();
                    includePadding.bottom = includePoints.padding.get(2).doubleValue();
                    includePadding.left = includePoints.padding.get(3).doubleValue();
                } else {
                    double padding = includePoints.padding.get(0).doubleValue();
                    includePadding.top = padding;
                    includePadding.right = padding;
                    includePadding.bottom = padding;
                    includePadding.left = padding;
                }
            }
            mapContainer.includePointsController.setIncludePoints(includePoints.points, includePadding, false, mapContainer.renderController.getMapData().command);
            // Success is sent only after setIncludePoints returns without throwing.
            callback.sendSuccess();
        } catch (Throwable e) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            RVLogger.e("RVEmbedMapView", e);
        }
    }

}

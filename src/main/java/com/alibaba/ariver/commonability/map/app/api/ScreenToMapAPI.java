/*
 * Converts a screen point given in dp into a map latitude/longitude, the inverse of
 * MapToScreenAPI. It needs both a context and the map's projection; without either it sends an
 * unknown error. A missing x or y gives invalid-param, and a null result from the projection gives
 * an unknown error.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ScreenToMapAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        Context context = mapContainer.getContext();
        RVAMap map = mapContainer.getMap();
        RVProjection projection = map != null ? map.getProjection() : null;
        if (projection != null && context != null) {
            // Only the presence of both keys is checked here, not the type of their values.
            if (data.containsKey("x") && data.containsKey("y")) {
                int x = JSONUtils.getInt(data, "x");
                int y = JSONUtils.getInt(data, "y");
                // Input is in dp and is converted to pixels before projecting, e.g. x = 100 at
                // density 2.0 becomes 200 px.
                Point point = new Point(DimensionUtil.dip2px(context, x), DimensionUtil.dip2px(context, y));
                RVLatLng location = projection.fromScreenLocation(point);
                if (location == null) {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                } else {
                    JSONObject result = new JSONObject();
                    result.put("latitude", location.getLatitude());
                    result.put("longitude", location.getLongitude());
                    callback.sendBridgeResult(result);
                }
            } else {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            }
        } else {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

}

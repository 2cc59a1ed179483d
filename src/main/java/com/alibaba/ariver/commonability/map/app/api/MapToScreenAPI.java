/*
 * Converts a latitude/longitude from the request into a screen point on the map and returns it in
 * dp. It needs both a context and the map's projection; lacking either gives an unknown error.
 * Missing coordinates give an invalid-param error, and a null projected point also gives an
 * unknown error.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapToScreenAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        Context context = mapContainer.getContext();
        RVAMap map = mapContainer.getMap();
        RVProjection projection = map != null ? map.getProjection() : null;
        if (projection != null && context != null) {
            // -1 is the default for a missing value, so any value of exactly -1, whether defaulted
            // or actually sent, is treated as absent and yields INVALID_PARAM.
            double latitude = H5MapUtils.getDoubleValue(data, "latitude", -1d);
            double longitude = H5MapUtils.getDoubleValue(data, "longitude", -1d);
            if (latitude != -1d && longitude != -1d) {
                Point point = projection.toScreenLocation(new RVLatLng(map, latitude, longitude));
                if (point == null) {
                    callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                } else {
                    JSONObject result = new JSONObject();
                    // The projection yields pixels, and px2dip converts each axis to
                    // density-independent units, e.g. 300 px at density 2.0 becomes 150. This is
                    // the same unit ScreenToMapAPI takes as input.
                    result.put("x", DimensionUtil.px2dip(context, point.x));
                    result.put("y", DimensionUtil.px2dip(context, point.y));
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

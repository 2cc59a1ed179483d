/*
 * Returns the map camera's zoom as scale, substituting H5MapContainer.SCALE_DEFAULT when the
 * camera position is missing or the zoom is not a positive number. A missing map yields the
 * unknown-error response.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class GetScaleAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVAMap aMap = mapContainer.getMap();
        if(aMap == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }else{
            RVCameraPosition camera = aMap.getCameraPosition();
            // For example, a zoom of 0 or -1 fails the check below and becomes the default, while
            // 15.5 passes through unchanged.
            float scale = camera != null ? camera.zoom : H5MapContainer.SCALE_DEFAULT;
            // also catches NaN
            if(!(scale > 0)) {
                scale = H5MapContainer.SCALE_DEFAULT;
            }

            JSONObject result = new JSONObject();
            result.put("scale", scale);
            callback.sendBridgeResult(result);
        }
    }

}

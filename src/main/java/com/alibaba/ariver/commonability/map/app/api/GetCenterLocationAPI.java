/*
 * Reads the map camera's target and zoom and returns them as longitude, latitude and scale. It
 * answers with error 3 when there is no map or no camera target.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class GetCenterLocationAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVAMap aMap = mapContainer.getMap();
        if(aMap == null) {
            callback.sendError(3, "unknown");
        }else{
            RVCameraPosition cameraPosition = aMap.getCameraPosition();
            // Both the camera position and its target may be null; only this failure, not a
            // missing map, is also sent to the report controller.
            if(cameraPosition != null && cameraPosition.target != null) {
                JSONObject args = new JSONObject();
                args.put("longitude", cameraPosition.target.getLongitude());
                args.put("latitude", cameraPosition.target.getLatitude());
                // scale carries the camera's zoom level unchanged.
                args.put("scale", cameraPosition.zoom);
                callback.sendBridgeResult(args);
                RVLogger.d("RVEmbedMapView", "getCenterLocation " + args.toJSONString());
            }else{
                callback.sendError(3, "unknown");
                mapContainer.reportController.reportJsApiError("getCenterLocation", 3, "unknown");
            }
        }
    }

}

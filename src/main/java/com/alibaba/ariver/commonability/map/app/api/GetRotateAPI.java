/*
 * Returns the map camera's bearing as the rotate value, or the bridge's unknown-error response
 * when the container has no map.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class GetRotateAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVAMap aMap = mapContainer.getMap();
        if(aMap == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }else{
            // The value is wrapped with BridgeResponse.newValue under the key rotate rather than
            // built as a JSONObject.
            callback.sendBridgeResponse(BridgeResponse.newValue("rotate", aMap.getCameraPosition().bearing));
        }
    }

}

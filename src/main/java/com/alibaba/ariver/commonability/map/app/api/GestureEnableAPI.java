/*
 * Turns map gestures on or off from the isGestureEnable field and reports success whatever the
 * value.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class GestureEnableAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        // Only the value 1 enables gestures; any other value disables them.
        int type = H5MapUtils.getIntValue(data, "isGestureEnable");
        mapContainer.mapSettingController.setGestureEnable(type == 1);
        callback.sendSuccess();
    }

}

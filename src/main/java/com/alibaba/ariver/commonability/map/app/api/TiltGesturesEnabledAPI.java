/*
 * Enables or disables tilt gestures on the map. It reads an integer flag from the JS parameters,
 * passes it to the container's setting controller, and then always reports success, whatever flag
 * was given.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 设置倾斜手势
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TiltGesturesEnabledAPI extends H5MapAPI {
    @Override
    public void call(final H5MapContainer mapContainer, JSONObject param, final H5JsCallback callback) {
        final int isTiltGesturesEnabled = H5MapUtils.getIntValue(param, "isTiltGesturesEnabled");
        // Only 1 enables tilting; 0 or any other value disables it.
        mapContainer.mapSettingController.setTiltGesturesEnable(isTiltGesturesEnabled == 1);
        callback.sendSuccess();
    }
}

/*
 * Handles the map call that shows or hides the scale. It reads an integer flag from the JS
 * parameters, passes it to the container's setting controller, and then always reports success to
 * the caller.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 设置ShowsScale
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ShowsScaleAPI extends H5MapAPI {
    @Override
    public void call(final H5MapContainer mapContainer, JSONObject param, final H5JsCallback callback) {
        final int isShowsScale = H5MapUtils.getIntValue(param, "isShowsScale");
        // Only the value 1 shows the scale; any other value hides it.
        mapContainer.mapSettingController.setShowScale(isShowsScale == 1);
        callback.sendSuccess();
    }
}

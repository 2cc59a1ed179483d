/*
 * Shows or hides the map compass based on the request's isShowsCompass value, then reports
 * success. Only the integer 1 turns the compass on; any other value, e.g. 0 or 2, turns it off.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ShowsCompassAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        int isShowsCompassInt = H5MapUtils.getIntValue(data, "isShowsCompass");
        mapContainer.mapSettingController.setShowCompass(isShowsCompassInt == 1);
        callback.sendSuccess();
    }

}

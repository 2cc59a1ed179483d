/*
 * Common base for the map bridge handlers: each subclass implements call, which receives the map
 * container, the request's JSON parameters and the callback through which it must send its reply.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class H5MapAPI {

    public abstract void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback);

}
